// Stand-in for the Google Mobile Ads SDK's ad listener (AdListener): each callback is empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad closed. */
    public void onAdClosed() {
    }

    /** The ad failed to load, with an error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app through the ad. */
    public void onAdLeftApplication() {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad opened. */
    public void onAdOpened() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }
}
