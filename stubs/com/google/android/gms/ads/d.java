// Stand-in for the Google Mobile Ads SDK's ad request (shortened name d) and its builder (a_2).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class d {
    final List<String> testDevices;

    d(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device. */
        public a_2 b(String device) {
            testDevices.add(device);
            return this;
        }

        /** Builds the request. */
        public d a() {
            return new d(new ArrayList<>(testDevices));
        }
    }
}
