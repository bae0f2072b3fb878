// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the callbacks an ad reports to.
package com.google.android.gms.ads;

public class AdListener {
    // loaded
    public void a() {
    }

    // failed to load
    public void a(int errorCode) {
    }

    // closed
    public void c() {
    }
}
