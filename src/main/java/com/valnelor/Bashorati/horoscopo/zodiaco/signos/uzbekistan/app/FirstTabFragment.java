/*
 * Shows one tab as a JavaScript-enabled WebView whose start page comes from a string resource, and
 * sends some link schemes to outside apps. Each navigation to a bundled asset page raises a
 * counter and passes it to the hosting MainActivity through setScore, where the activity's Back
 * handling reads it. The fourth such navigation shows this fragment's own interstitial if it has
 * finished loading. The Back key walks the WebView history before the activity sees it.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class FirstTabFragment extends Fragment {
    private WebView webView;
    private InterstitialAd interstitialAd;
    private int assetPageCount;

    /**
     * getActivity() is cast to MainActivity, so this fragment has to be hosted by that activity;
     * setScore overwrites the activity's value with this running total.
     */
    private void pushScoreToActivity() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setScore(assetPageCount);
        Log.d("Scores", "hello " + assetPageCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        webView = rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any exception from startActivity, not only ActivityNotFoundException, becomes
                // the install toast, and the link is consumed either way.
                if(url.startsWith("whatsapp://")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch(Exception e) {
                        Toast.makeText(getContext(), "Install WhatsApp", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // Asset links are counted but not consumed: no later prefix can match a file URL,
                // so the method returns false and the WebView loads the page. Example: the first
                // four asset taps give counts 1, 2, 3 and 4; only at 4, and only if the ad is
                // loaded, is it shown, and a fifth tap gives 5, which shows nothing.
                if(url.startsWith("file:///android_asset/")) {
                    assetPageCount++;
                    pushScoreToActivity();
                    if(assetPageCount == 4 && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                    }
                }
                // These links open outside the WebView, when an app can take them, and are consumed.
                if(url.startsWith("market://")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch(ActivityNotFoundException e) {
                        // No app can open it; the link is still consumed.
                    }
                    return true;
                }
                if(url.startsWith("mailto:")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch(ActivityNotFoundException e) {
                        // No app can open it; the link is still consumed.
                    }
                    return true;
                }
                if(url.startsWith("http://www.facebook.com")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch(ActivityNotFoundException e) {
                        // No app can open it; the link is still consumed.
                    }
                    return true;
                }
                if(url.startsWith("https://play")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch(ActivityNotFoundException e) {
                        // No app can open it; the link is still consumed.
                    }
                    return true;
                }
                return false;
            }
        });
        // A load started by loadUrl does not pass through shouldOverrideUrlLoading, so this start
        // page is never counted.
        webView.loadUrl(getString(R.string.aba_1_url));

        // Ad audio volume on a 0 to 1 scale, here one tenth.
        MobileAds.setAppVolume(0.1f);
        MobileAds.initialize(getActivity(), getString(R.string.google_app_id));
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice(getString(R.string.admob_test));
        adBuilder.addTestDevice(getString(R.string.admob_test_2));
        AdRequest adRequest = adBuilder.build();

        // This interstitial uses its own ad unit, separate from MainActivity's exit ad. It is
        // loaded once per onCreateView, and its listener only logs.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_inter_menu));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                Log.d( "AdDebug", "Inter Exibindo");
            }
            @Override
            public void onAdLoaded() {
                Log.d( "AdDebug", "Inter Carregado");
            }
            @Override
            public void onAdLeftApplication() {
                Log.d( "AdDebug", "Inter Saiu do App");
            }
            @Override
            public void onAdClosed() {
                Log.d( "AdDebug", "Inter Fechado");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d( "AdDebug", "Inter Falhou");
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Back is handled. With history, the WebView goes back
                // one page and the event is consumed. Otherwise false lets the key reach
                // MainActivity, whose onBackPressed chooses between the ad and the exit dialog.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    WebView web = (WebView) v;
                    if (web.canGoBack()) {
                        web.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }
}
