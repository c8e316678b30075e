/*
 * Checks MainActivity through its views, fragments and ad dialogs, each test on a freshly set-up
 * activity. Ads finish loading one second after they are requested. Tests call waitForAds before
 * an ad is meant to show and skip it to test the not-yet-loaded path. Link handling is exercised
 * by calling each tab's WebViewClient directly through route. The number of asset links followed
 * in the first tab decides when the menu ad and the exit ad appear. Ad dialogs are framework
 * AlertDialogs and the exit dialog is an androidx AlertDialog, so the helpers tell them apart by
 * class.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * An in-app asset page. route is expected to return false for it, so it loads in the WebView,
     * and only the first tab counts it.
     */
    private static final String ASSET = "file:///android_asset/aries.html";
    /**
     * URLs the activity is expected to hand to other apps. Each must be consumed (true) and
     * produce an ACTION_VIEW intent carrying the exact URL.
     */
    private static final String[] OUTSIDE = {"whatsapp://send?text=hi", "market://details?id=x",
            "mailto:a@example.com", "http://www.facebook.com/x", "https://play.google.com/store/apps"};
    /**
     * JUnit creates a new instance per test method, so each test gets its own activity and no
     * counter or dialog carries over.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * One second matches the ad load delay, after which interstitials are loaded and the banner
     * filled, or the load has failed.
     */
    private static void waitForAds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Fragment index equals tab index. This relies on both fragments having views after setup.
     */
    private WebView webView(int tab) {
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.webview);
    }

    private boolean route(int tab, String url) {
        // Calls the installed client as a navigation would and returns whether it consumed the
        // URL.
        return shadowOf(webView(tab)).getWebViewClient().shouldOverrideUrlLoading(webView(tab), url);
    }

    /**
     * Each call must stay in the WebView (false). The count is the unit the menu and exit ad
     * thresholds are measured in.
     */
    private void followAssetLinks(int tab, int count) {
        for (int i = 0; i < count; i++) {
            assertFalse(route(tab, ASSET));
        }
    }

    private boolean musicMuted() {
        return activity.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns null when the latest dialog is an ad or is no longer showing. androidx AlertDialog
     * does not extend the framework AlertDialog, so instanceof tells the exit dialog from ads.
     */
    private String exitDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /**
     * Returns null when no ad is showing, so tests can assert absence without a cast failing.
     */
    private android.app.AlertDialog shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.AlertDialog && dialog.isShowing() ? (android.app.AlertDialog) dialog : null;
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(activity.getString(R.string.aba_1), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.aba_2), tabs.getTabAt(1).getText());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof SecondTabFragment);

        // Selecting a tab moves the pager, and moving the pager reselects the tab. The strip is
        // the TabLayout's first child and holds one view per tab.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertTrue(strip.getChildAt(0).isSelected());
        assertFalse(strip.getChildAt(1).isSelected());
    }

    @Test
    public void tabsLoadTheirPagesAndOnlyTheFirstCountsAssetLinksTowardsTheMenuAd() {
        // Each tab loads its own configured URL with JavaScript enabled.
        assertEquals(activity.getString(R.string.aba_1_url), shadowOf(webView(0)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.aba_2_url), shadowOf(webView(1)).getLastLoadedUrl());
        assertTrue(webView(0).getSettings().getJavaScriptEnabled());
        assertTrue(webView(1).getSettings().getJavaScriptEnabled());
        waitForAds();
        // Four links in the second tab add nothing, so three in the first still fall one short of
        // the menu ad.
        followAssetLinks(1, 4);
        followAssetLinks(0, 3);
        assertNull(shownAd());
        // The fourth first-tab link shows the menu interstitial, whose dialog message is its unit
        // id.
        followAssetLinks(0, 1);
        assertEquals(activity.getString(R.string.admob_inter_menu), shadowOf(shownAd()).getMessage());
    }

    @Test
    public void menuAdShowsOnlyOnTheFourthLinkAndOnlyIfLoaded() {
        // Four links before any ad has loaded show nothing. A fifth after loading also shows
        // nothing, because the ad is tied to the fourth link only.
        followAssetLinks(0, 4);
        assertNull(shownAd());
        waitForAds();
        followAssetLinks(0, 1);
        assertNull(shownAd());
    }

    @Test
    public void outsideLinksOpenAViewIntentInBothTabsAndOthersLoadInTheWebView() {
        for (int tab = 0; tab < 2; tab++) {
            for (String url : OUTSIDE) {
                assertTrue(route(tab, url));
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(url, intent.getDataString());
            }
            // An ordinary web URL stays in the WebView and starts nothing.
            assertFalse(route(tab, "https://example.com/"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void outsideLinksWithoutAnAppAreConsumedAndOnlyWhatsAppShowsAToast() {
        // With activity checking on, starting an intent no installed app resolves throws
        // ActivityNotFoundException, which drives the no-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int tab = 0; tab < 2; tab++) {
            for (String url : OUTSIDE) {
                assertTrue(route(tab, url));
                // Only the whatsapp scheme reports a toast. Resetting after each URL keeps one
                // URL's toast from showing up in the next check.
                assertEquals(url.startsWith("whatsapp:") ? "Install WhatsApp" : null, ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
    }

    @Test
    public void backKeyGoesBackInTheWebViewThenFallsThroughOnItsFirstPage() {
        for (int tab = 0; tab < 2; tab++) {
            WebView web = webView(tab);
            // Two history entries give canGoBack exactly one step.
            shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory(ASSET);
            // Robolectric's WebView does not dispatch keys, so the key goes to the fragment's listener.
            View.OnKeyListener back = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first back goes back a page and is consumed. With one entry left, the second is
            // not consumed, so the activity handles back.
            assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, down));
            assertFalse(web.canGoBack());
            assertFalse(back.onKey(web, KeyEvent.KEYCODE_BACK, down));
        }
    }

    @Test
    public void backBelowEightShowsTheExitDialogWhereNoStaysAndYesFinishes() {
        waitForAds();
        // Seven links is below the exit threshold of eight, so back goes straight to the exit
        // dialog.
        followAssetLinks(0, 7);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message), exitDialogMessage());
        // No dismisses the dialog and keeps the activity. Yes, after a second back, finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtEightShowsTheExitAdMutedThenTheDialog() {
        waitForAds();
        // Eight links with the exit ad loaded show that ad first, with music muted while it is up.
        followAssetLinks(0, 8);
        activity.onBackPressed();
        android.app.AlertDialog ad = shownAd();
        assertEquals(activity.getString(R.string.admob_inter_exit), shadowOf(ad).getMessage());
        assertTrue(musicMuted());

        // Closing the ad fires onAdClosed, which is expected to unmute music and then show the
        // exit dialog.
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(musicMuted());
        assertEquals(activity.getString(R.string.message), exitDialogMessage());
    }

    @Test
    public void backAtEightWithoutALoadedExitAdShowsTheDialog() {
        // Without waitForAds the exit ad is not loaded, so eight links lead directly to the
        // dialog.
        followAssetLinks(0, 8);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.message), exitDialogMessage());
    }

    @Test
    public void aFailedExitAdLoadUnmutes() {
        // With no network the pending loads fail. Muting beforehand shows that the failure
        // callback unmutes music.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.getSystemService(AudioManager.class).setStreamMute(AudioManager.STREAM_MUSIC, true);
        waitForAds();
        assertFalse(musicMuted());
    }

    @Test
    public void bannerLoadsWithBothTestDevices() {
        // The banner text lists the request's test devices, so both ids must have been added to
        // the AdRequest.
        waitForAds();
        String banner = ((TextView) activity.findViewById(R.id.adView)).getText().toString();
        assertTrue(banner.contains(activity.getString(R.string.admob_test)));
        assertTrue(banner.contains(activity.getString(R.string.admob_test_2)));
    }

    @Test
    public void politicaOpensThePolicyLink() {
        // The policy view starts an ACTION_VIEW for the configured policy link.
        activity.findViewById(R.id.politica).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.link_da_politica), intent.getDataString());
    }

    @Test
    public void optionsMenuInflates() {
        // RoboMenu supplies a real Menu to inflate into. Returning true means the menu will be
        // shown.
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
    }
}
