// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: an interstitial that
// shows nothing. Loading reports loaded, and showing reports closed, each later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.a();
            }
        });
    }

    // show
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.c();
            }
        });
    }
}
