// Stand-in for the Google Mobile Ads SDK's banner (AdView): once a load completes, a moment later
// and with an active network, it shows a plain placeholder naming the request's test devices.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Loads a banner for the request. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (InterstitialAd.isOnline(getContext())) {
                setBackgroundColor(Color.LTGRAY);
                setTextColor(Color.BLACK);
                setText("Test ad " + request.testDevices);
            }
        }, InterstitialAd.LOAD_MILLIS);
    }
}
