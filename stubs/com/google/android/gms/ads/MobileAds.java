// Stand-in for the Google Mobile Ads SDK's entry point (MobileAds), an ad service that is not
// served here. Initialising and setting the app volume have nothing to do without the service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Initialises the ads service for the app id. */
    public static void initialize(Context context, String appId) {
    }

    /** Sets the volume of the ads' sound. */
    public static void setAppVolume(float volume) {
    }
}
