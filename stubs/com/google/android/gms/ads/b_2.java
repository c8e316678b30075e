// Stand-in for the Google Mobile Ads SDK's ad listener (shortened name b_2): each callback is empty.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** The ad closed. */
    public void a() {
    }

    /** The ad failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** The user left the app through the ad. */
    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    /** The ad opened. */
    public void e() {
    }

    /** The ad was clicked. */
    public void I() {
    }
}
