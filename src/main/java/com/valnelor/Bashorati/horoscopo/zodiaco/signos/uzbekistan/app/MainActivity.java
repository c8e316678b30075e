/*
 * Hosts two WebView tabs in a ViewPager tied to a TabLayout, along with a banner ad, an exit
 * interstitial and a privacy-policy link. The first tab writes its asset-page count into score
 * through setScore, and onBackPressed uses that value to decide whether Back shows the exit
 * interstitial or goes straight to a confirmation dialog. While the interstitial is open the
 * device music stream is muted. When the ad is closed, its listener opens the same dialog, so the
 * activity is finished only by the dialog's Yes button.
 */
package com.valnelor.Bashorati.horoscopo.zodiaco.signos.uzbekistan.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private InterstitialAd interstitialAd;
    /**
     * Last count reported by FirstTabFragment; it stays 0 until that tab reports, and this class
     * never resets it.
     */
    private int score = 0;
    private AdView adView;

    /**
     * Called from onPageSelected each time page 0 is selected; it does nothing.
     */
    private void onFirstTabShown() {
    }

    private void onSecondTabShown() {
    }

    /**
     * The music stream mute is device-wide, so it stays on until unmuteAudio runs. The
     * interstitial listener calls it on every path except onAdOpened and onAdLoaded.
     */
    private void muteAudio() {
        AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    private void unmuteAudio() {
        AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Builds a new dialog on every call. No has a null listener, so it only dismisses the dialog;
     * Yes calls finish().
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(R.string.message);

        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Its callers check isLoaded() first; muting and the follow-up exit dialog come from the ad
     * listener set in onCreate.
     */
    private void showInterstitial() {
        interstitialAd.show();
    }

    /**
     * Overwrites rather than adds, so score always equals the fragment's running total.
     */
    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * At 8 or more, the interstitial is shown if interstitialAd.isLoaded() is true; otherwise, or
     * below 8, the confirmation dialog is shown. The two ifs never both run because score does not
     * change between them.
     */
    @Override
    public void onBackPressed() {
        Log.d("Scores", "esta no " + score);
        // Example: after eight asset-page taps score is 8, so Back shows the loaded ad and its
        // close then opens the dialog. With score 7, Back opens the dialog directly.
        if(score >= 8) {
            if (interstitialAd.isLoaded()) showInterstitial();
            else showExitDialog();
            Log.d("Scores", "Score 8 = mostrar sair");
        }
        if(score < 8) {
            Log.d("Scores", "else exit");
            showExitDialog();
        }
    }

    /**
     * Builds one fragment per page. The page count is fixed when the adapter is constructed, and
     * it comes from the TabLayout's tab count.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        private int tabCount;
        public TabsAdapter(FragmentManager fm, int numberOfTabs) {
            super(fm);
            this.tabCount = numberOfTabs;
        }
        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to the two tab fragments; any other position returns null.
            switch (position) {
                case 0:
                    return new FirstTabFragment();
                case 1:
                    return new SecondTabFragment();
                default:
                    return null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.a.a.a_2.a(this);
        // requestWindowFeature has to run before setContentView, which is why the title and
        // fullscreen settings come before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The two tabs added here make getTabCount() return 2, and that number becomes the
        // adapter's page count below.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.aba_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.aba_2));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.container);
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping to a page moves the tab indicator to the same index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int position) {
            }
            @Override
            public void onPageSelected(int position) {
                tabLayout.setScrollPosition(position, 0, true);
                tabLayout.setSelected(true);
                switch (position) {
                    case 0: onFirstTabShown();
                        Log.d( "Fragmentos","ESTOU NA PRIMEIRA");
                    break;
                    case 1: onSecondTabShown();
                        Log.d( "Fragmentos","ESTOU NA SEGUNDA");
                    break;
                }
            }
        });
        // Tapping a tab moves the pager to that index; together with the page listener above, this
        // keeps tabs and pages in step in both directions.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tab_no = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab_no) {
                    case 0:
                        Log.d( "Fragmentos","Texto");
                        break;
                    case 1:
                        Log.d( "Fragmentos","Audio");
                        break;
                }
            }
        });
        MobileAds.initialize(this, getString(R.string.google_app_id));

        //create ad Request and load banner Ad
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice(getString(R.string.admob_test));
        adBuilder.addTestDevice(getString(R.string.admob_test_2));
        // The same request, which marks the two test devices, is used for both the banner and the
        // exit interstitial.
        AdRequest adRequest = adBuilder.build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        //initialize the interstitial ad
        interstitialAd = new InterstitialAd(this);
        // The exit interstitial is loaded once, at creation; this class makes no later loadAd
        // call.
        interstitialAd.setAdUnitId(getString(R.string.admob_inter_exit));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                muteAudio();
                Log.d( "AdDebug", "Inter Exibindo");
            }
            @Override
            public void onAdLoaded() {
                Log.d( "AdDebug", "Inter Carregado");
            }
            @Override
            public void onAdLeftApplication() {
                Log.d( "AdDebug", "Inter Saiu do App");
                unmuteAudio();
            }
            @Override
            public void onAdClosed() {
                // After onAdClosed runs, the exit confirmation still appears, so leaving
                // always needs a Yes.
                showExitDialog();
                unmuteAudio();
                Log.d( "AdDebug", "Inter Fechado");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                unmuteAudio();
                Log.d( "AdDebug", "Inter Falhou");
            }
        });

        final View politica = findViewById(R.id.politica);
        politica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy URL comes from a string resource and opens in whatever app handles
                // ACTION_VIEW for it.
                String url = getString(R.string.link_da_politica);
                Intent aViewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(aViewIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
}
