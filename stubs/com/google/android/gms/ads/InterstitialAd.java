// Stand-in for the Google Mobile Ads SDK's interstitial ad (InterstitialAd), an ad service that is
// not served here. A load completes a moment later on the main looper, as a network load would: it
// fails without a unit id or an active network. Showing opens a plain dialog; tapping its ad button
// clicks the ad and leaves the app, and closing the dialog closes the ad.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    static final int LOAD_MILLIS = 1000;
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else if (!isOnline(context)) {
                listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        }, LOAD_MILLIS);
    }

    static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Test ad")
                .setMessage(unitId)
                .setPositiveButton("Open ad", (di, which) -> {
                    listener.onAdClicked();
                    listener.onAdLeftApplication();
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnDismissListener(di -> listener.onAdClosed());
        dialog.show();
        listener.onAdOpened();
    }
}
