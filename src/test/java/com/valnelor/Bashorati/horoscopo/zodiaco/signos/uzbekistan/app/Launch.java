/*
 * Drives one launch end to end under Robolectric with native graphics. Splash is built with window
 * focus, and the main looper runs two seconds so the interstitial load, which completes one second
 * after it is requested, finishes and its dialog shows. Closing that dialog should make Splash
 * start the next activity, and that Intent is replayed into a new MainActivity. After another two
 * seconds for the banner, the test prints the tab labels, the first WebView's URL and the banner
 * text. It then draws the window's decor view into a bitmap and writes it out as PNG.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: the launcher activity Splash, its launch ad, then the activity
 * that Splash asks for. Prints what is on screen and saves the main screen to target/main.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Window focus is required here: SplashTest shows that without it the loaded ad stays
        // unshown and the launch falls back to the timer.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().windowFocusChanged(true).get();
        // Two seconds covers the one-second ad load. Without advancing the looper no dialog exists
        // yet, and the cast and getTitle below would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Splash shows: " + shadowOf(ad).getTitle() + " " + shadowOf(ad).getMessage());
        // The negative button is Close. Dismissing the dialog fires onAdClosed, and SplashTest
        // shows Splash then starts MainActivity once the looper idles.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The Intent Splash started is handed to buildActivity, so MainActivity receives the same
        // component and flags as in a real launch.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This again waits past the one-second load so the AdView has set its banner text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        System.out.println("First tab shows: " + shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        System.out.println("Banner: " + ((TextView) main.findViewById(R.id.adView)).getText());

        View screen = main.getWindow().getDecorView();
        // The decor view has its laid-out size after setup. A zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, the module root under Maven, so the
        // target folder must already exist. Try-with-resources closes the stream even if compress
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            // The quality argument has no effect for lossless PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to target/main.png");
    }
}
