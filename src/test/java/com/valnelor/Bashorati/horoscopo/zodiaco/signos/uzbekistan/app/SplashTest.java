/*
 * Checks each path by which Splash moves on to MainActivity: a loaded ad shown once the window has
 * focus, a fallback timer when the ad never shows, a failed load, no network at start, and an ad
 * click that defers navigation until the next resume. The tests read Splash's fields mainTimer,
 * loading and background directly to see which path is active.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ActivityController<Splash> launch() {
        return Robolectric.buildActivity(Splash.class).setup();
    }

    /**
     * One second lets the pending interstitial load finish. A null result means no ad dialog was
     * shown.
     */
    private AlertDialog adAfterLoad() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertOpensMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlineTheLoadedAdShowsAndClosingItOpensMainOnAClearedTask() {
        Splash splash = launch().windowFocusChanged(true).get();
        // The timer exists while the ad loads. Showing the ad clears it, so only closing the ad
        // navigates.
        assertNotNull(splash.mainTimer);
        AlertDialog ad = adAfterLoad();
        assertEquals(splash.getString(R.string.admob_inter), shadowOf(ad).getMessage());
        assertNull(splash.mainTimer);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertOpensMain(next);
        // Main opens as a new task that clears the old one, so back from main cannot return to
        // Splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void withoutWindowFocusTheAdStaysUnshownAndTheTimerHidesTheSpinnerAndBackgroundAndOpensMainOnce() {
        // Pausing and resuming without window focus leaves the loaded ad unshown.
        Splash splash = launch().pause().resume().get();
        assertNull(adAfterLoad());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Thirteen seconds outlasts the fallback timer. A second getNextStartedActivity returning
        // null proves main was started only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(View.GONE, splash.loading.getVisibility());
        assertEquals(View.GONE, splash.background.getVisibility());
        assertOpensMain(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFailedAdLoadOpensMainAtOnce() {
        Splash splash = launch().windowFocusChanged(true).get();
        // Dropping the network after setup makes the pending load fail, and the failure opens main
        // without waiting for the timer.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        assertNull(adAfterLoad());
        assertOpensMain(shadowOf(splash).getNextStartedActivity());
        assertNull(splash.mainTimer);
    }

    @Test
    public void offlineMainOpensAtOnce() {
        // When the network is already gone before creation, Splash starts main during setup and
        // sets no timer.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Splash splash = launch().get();
        assertOpensMain(shadowOf(splash).getNextStartedActivity());
        assertNull(splash.mainTimer);
    }

    @Test
    public void afterTheAdIsClickedClosingDoesNotNavigateButTheNextResumeDoes() {
        ActivityController<Splash> controller = launch().windowFocusChanged(true);
        // The positive button reports a click and leaving the app. Splash must not navigate then,
        // since the user is away.
        adAfterLoad().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Returning to Splash after leaving through the ad is what opens main.
        controller.pause().resume();
        assertOpensMain(shadowOf(controller.get()).getNextStartedActivity());
    }
}
