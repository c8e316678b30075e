/*
 * Shows the second tab as a JavaScript-enabled WebView loaded from a string-resource URL. Its URL
 * handler sends WhatsApp, market, mailto, Facebook and Play links to outside apps and lets every
 * other URL load in place. Unlike the first tab, it keeps no counter and shows no ad. Back steps
 * through the WebView history before the activity sees the key.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class SecondTabFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab2, container, false);
        webView = rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any exception from startActivity turns into the install toast, and the link is
                // consumed whether or not an app opened it.
                if(url.startsWith("whatsapp://")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    catch(Exception e) {
                        Toast.makeText(getContext(), "Install WhatsApp", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                if(url.startsWith("file:///android_asset/")) {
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
                // The prefix is matched exactly, so an https link or a facebook.com link without
                // www does not match and loads inside the WebView.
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
                // Anything not matched above, asset pages and ordinary web pages included, loads
                // inside this WebView.
                return false;
            }
        });
        // The start page comes from this tab's own resource; a load started by loadUrl does not
        // pass through shouldOverrideUrlLoading.
        webView.loadUrl(getString(R.string.aba_2_url));

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Back is handled. With history, the WebView goes back
                // one page and consumes the key; otherwise false passes Back on to MainActivity's
                // exit logic.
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
