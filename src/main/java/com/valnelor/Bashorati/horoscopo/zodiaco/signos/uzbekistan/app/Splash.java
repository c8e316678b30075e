/*
 * Acts as a launch gate in front of MainActivity. On each resume with a network, it starts a 14 s
 * countdown and loads an interstitial, and whichever acts first starts MainActivity. A loaded ad
 * cancels the countdown and is shown. Closing the ad starts MainActivity unless a click has
 * changed the two int flags; after a click, the next onResume starts it. MainActivity is started
 * with NEW_TASK and CLEAR_TASK, which removes this splash from the task.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * At launch, when a network is up, this loads an interstitial and opens MainActivity once it
 * closes, its load fails or the timer ends. Without a network, it opens MainActivity at once.
 */
public class Splash extends Activity {
    CountDownTimer mainTimer;
    /**
     * AdClicked and reallyClosed both start at 1 and are set together, to 2 and 3, on a click or
     * on leaving the app. Nothing sets them back, so they act as a single flag.
     */
    int AdClicked = 1;
    int reallyClosed = 1;
    private InterstitialAd mInterstitialAd;
    ProgressBar loading;
    ImageView background;

    /**
     * Stores the timer in mainTimer, which is the field stopCounter cancels.
     */
    public void startCounter () {
        Log.d("SplashActivity", "Counter()");
        // Runs 14 s with 140 ignored ticks of 100 ms. Finishing hides the views and opens
        // MainActivity.
        mainTimer = new CountDownTimer(14000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Log.d("SplashActivity", "Counter onFinish");
                hideItems();
                startMainActivity();
            }
        };

        //start the timer
        mainTimer.start();
    }

    /**
     * Hides the spinner and background image just before the timer starts MainActivity.
     */
    public void hideItems(){
        Log.d("SplashActivity", "HideItens()");
        loading.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
    }

    /**
     * Called from the timer, from the ad callbacks and from onResume. CLEAR_TASK with NEW_TASK
     * clears the current task, this splash included, so Back from MainActivity does not come back
     * here.
     */
    public void startMainActivity() {
        Log.d("SplashActivity", "StartMain()");
        Intent intent = new Intent(Splash.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The null check, and nulling the field after cancel, make a second call, or a call before any
     * timer exists, do nothing.
     */
    public void stopCounter() {
        Log.d("SplashActivity", "StopCounter()");
        if (mainTimer != null) {
            mainTimer.cancel();
            mainTimer = null;
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo returns null in
     * that case.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Asks the decor view directly and returns false if the window or decor view is missing; the
     * ad callbacks use this to act only while the splash is in front.
     */
    @Override
    public boolean hasWindowFocus() {
        Window w = getWindow();
        if (w != null) {
            View rv = w.getDecorView();
            if (rv != null) {
                return rv.hasWindowFocus();
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SplashActivity", "onCreate");
        setContentView(R.layout.activity_splash);
        loading = findViewById(R.id.loading);
        background = findViewById(R.id.background);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("SplashActivity", "onPause");
        Log.d("SplashActivity", hasWindowFocus()?"hasWindowFocus True":"hasWindowFocus False");
        // onResume starts a new timer, so a paused or left splash does not navigate.
        stopCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SplashActivity", "onResume");
        // This check runs on every resume, so coming back to the splash repeats the timer, the
        // MobileAds setup, the ad load and the listener setup.
        if(isNetworkAvailable()) {

            startCounter();

            Log.d("SplashActivity", "isNetworkAvailable True");
            MobileAds.initialize(this, getString(R.string.google_app_id));
            //initialize the interstitial ad
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
            // Unlike MainActivity's request, this one marks no test devices.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        Log.d("SplashActivity", "onAdOpened");
                    }

                    @Override
                    public void onAdLoaded() {
                        // The ad is shown only while this window has focus; otherwise it stays
                        // unshown and the timer keeps running, then opens MainActivity.
                        if (hasWindowFocus()) {
                            Log.d("SplashActivity", "onAdLoaded");
                            mInterstitialAd.show();
                            stopCounter();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("SplashActivity", "onAdFailedToLoad");
                        // As in onAdLoaded(), only a splash that has focus moves on; else its timer
                        // does.
                        if (hasWindowFocus()) {
                            stopCounter();
                            startMainActivity();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // A click, or leaving the app, changes both flags. That keeps onAdClosed
                        // from starting MainActivity; the start happens instead at the end of the
                        // next onResume.
                        AdClicked = 2;
                        reallyClosed = 3;
                        Log.d("SplashActivity", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClicked() {
                        AdClicked = 2;
                        reallyClosed = 3;
                        Log.d("SplashActivity", "onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("SplashActivity", "onAdClosed");
                        // This branch only logs.
                        if (reallyClosed == 3 && AdClicked == 2) {
                            Log.d("SplashActivity", "AdClicked True - ReallyClosed False");
                        }
                        // reallyClosed is still 1 only if no click was seen, so a plain close goes
                        // straight to MainActivity.
                        if (reallyClosed == 1) {
                            Log.d("SplashActivity", "AdClicked Is False");
                            startMainActivity();
                        }
                    }
                });
        }
        else {
            Log.d("SplashActivity", "isNetworkAvailable False");
            startMainActivity();
        }
        // Runs on every resume, with or without a network. Example: the user taps the ad, the
        // flags become 2 and 3, the user comes back, and onResume reaches this check and starts
        // MainActivity.
        if (reallyClosed == 3 && AdClicked == 2) {
            startMainActivity();
        }
    }
}
