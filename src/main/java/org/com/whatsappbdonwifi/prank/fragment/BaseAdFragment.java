/*
 * Gives each page an interstitial ad that, once closed, moves the pager forward by broadcasting
 * NEXT_PAGE. It also handles the lifecycle of an optional banner AdView. Subclasses call
 * showInterstitialThenNext when the user is done with a page; if no ad is ready, it loads one and
 * shows it when it arrives. A failed load advances the page without showing an ad. The two flags
 * are shared between that method and the ad listener.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.katana.zara.face.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseAdFragment extends Fragment {
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Set while a show was requested before any ad was ready; cleared when the ad closes or the
     * load fails.
     */
    private AtomicBoolean showWhenLoaded = new AtomicBoolean(false);
    private AtomicBoolean adLoaded = new AtomicBoolean(false);

    protected void loadInterstitial() {
        // Each call builds a new InterstitialAd and listener, replacing any earlier one.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded.set(true);
                if (showWhenLoaded.get()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only a pending show request advances the page; a failed background preload
                // leaves the page where it is.
                if (showWhenLoaded.get()) {
                    showWhenLoaded.set(false);
                    sendNextPage();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showWhenLoaded.set(false);

                // Preloads the next ad right after this one closes, so a later request can show it
                // without waiting.
                adLoaded.set(false);
                interstitialAd.loadAd(new AdRequest.Builder().build());

                sendNextPage();
            }

            private void sendNextPage() {
                LocalBroadcastManager
                        .getInstance(BaseAdFragment.this.getActivity())
                        .sendBroadcast(new Intent("org.com.whatsappbdonwifi.prank.NEXT_PAGE"));
            }
        });
    }

    protected void showInterstitialThenNext() {
        if (adLoaded.get()) {
            interstitialAd.show();
        } else {
            showWhenLoaded.set(true);
            // Starts a fresh load rather than waiting on any earlier one; the listener shows the
            // ad when it arrives.
            loadInterstitial();
        }
    }

    /**
     * The given view must contain a view with the id R.id.adView.
     */
    protected void loadAdView(View v) {
        adView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // adView stays null in subclasses that never call loadAdView, and these guards then skip
        // it.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }
}
