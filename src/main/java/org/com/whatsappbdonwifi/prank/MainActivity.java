/*
 * Hosts a paged flow whose pages reach it only through local broadcasts. A NEXT_PAGE broadcast
 * moves the pager one page forward, and an EXIT broadcast opens the exit dialog. Whenever the
 * pager lands on index 4, moving either forward or back, it broadcasts START_LOADING_DATA so the
 * fragment listening for it starts over. Back presses walk the pages backward, and on index 6 they
 * go through an interstitial ad before the exit dialog. Two flags, shared by onBackPressed, the ad
 * listener and the dialog buttons, tie that exit sequence together.
 */
package org.com.whatsappbdonwifi.prank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.katana.zara.face.R;
import org.com.whatsappbdonwifi.prank.fragment.adapter.PagesAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    private PagesAdapter pagerAdapter;
    private ViewPager viewPager;
    private InterstitialAd interstitialAd;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set when back is pressed on index 6, so the ad listener knows that a loaded, failed or
     * closed ad must lead to the exit dialog. Only the dialog's cancel button clears it again.
     */
    private AtomicBoolean exitRequested = new AtomicBoolean(false);
    /**
     * Stays true from onAdLoaded until the exit dialog is cancelled, so onBackPressed can show the
     * ad at once instead of requesting it.
     */
    private AtomicBoolean adLoaded = new AtomicBoolean(false);


    private BroadcastReceiver navReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "org.com.whatsappbdonwifi.prank.NEXT_PAGE":
                    // The toolbar, hidden in onCreate, becomes visible on the first forward move
                    // and stays visible.
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    // Advances only when a page exists after the current one. With 5 pages at
                    // index 3, 5 > 4 moves to index 4; at index 4, 5 > 5 leaves the pager where it
                    // is.
                    if (viewPager.getAdapter().getCount() > viewPager.getCurrentItem() + 1) {
                        // The false argument turns off the scroll animation for forward moves.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);

                        if (viewPager.getCurrentItem() == 4) {
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                    .sendBroadcast(new Intent("org.com.whatsappbdonwifi.prank.START_LOADING_DATA"));
                        }
                    }
                    break;
                case "org.com.whatsappbdonwifi.prank.EXIT":
                    showExitDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.toolbar).setVisibility(View.GONE);
        setupPager();
        registerNavReceiver();
        setupInterstitial();
    }

    private void registerNavReceiver() {
        IntentFilter intentFilter = new IntentFilter("org.com.whatsappbdonwifi.prank.NEXT_PAGE");
        intentFilter.addAction("org.com.whatsappbdonwifi.prank.EXIT");

        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(navReceiver, intentFilter);
    }

    private void setupPager() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        pagerAdapter = new PagesAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive. LoadingDataFragment listens for START_LOADING_DATA
        // only while its view exists, so the broadcast reaches it only if its view is still held.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onBackPressed() {
        // On the last page back shows the interstitial; the exit dialog follows once it is closed
        // or at once if it fails to load
        if (viewPager.getCurrentItem() == 6) {
            exitRequested.set(true);
            if (adLoaded.get()) {
                interstitialAd.show();
            } else {
                // Once this load finishes, onAdLoaded shows the ad because exitRequested is
                // already set; if it fails, onAdFailedToLoad opens the dialog directly.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } else if (viewPager.getCurrentItem() >= 2) {
            // Indexes 0 and 1 ignore back entirely, because super.onBackPressed is never called.
            // From index 2 up to 5 the pager steps back one page with animation.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

            if (viewPager.getCurrentItem() == 4) {
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("org.com.whatsappbdonwifi.prank.START_LOADING_DATA"));
            }
        }
    }

    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        // The first ad is requested as soon as the activity is created, so it may already be ready
        // when back is pressed on the last page.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded.set(true);
                if (exitRequested.get()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (exitRequested.get()) {
                    showExitDialog();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad always opens the exit dialog, whatever caused the ad to be shown.
                showExitDialog();
            }
        });
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.dialog_close_message)
                .setPositiveButton(R.string.dialog_close_message_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.dialog_close_message_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel resets both flags and requests a fresh ad, so the next back press
                        // on the last page repeats the whole ad-then-dialog sequence.
                        adLoaded.set(false);
                        exitRequested.set(false);
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        broadcastManager.unregisterReceiver(navReceiver);
    }
}
