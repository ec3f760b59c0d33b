// Stand-in for the Google Mobile Ads SDK's AdListener.
package com.google.android.gms.ads;

/** Callbacks of an ad; with these stand-ins only onAdFailedToLoad is ever called. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
