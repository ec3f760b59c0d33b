// Stand-in for the Audience Network SDK's InterstitialAd: never loads, never shows.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad; loadAd() answers "no fill" on the main thread. */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
