// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the callbacks an ad reports to.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
