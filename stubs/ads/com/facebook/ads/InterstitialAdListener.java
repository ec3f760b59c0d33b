// Stand-in for the Audience Network SDK's InterstitialAdListener.
package com.facebook.ads;

/** Callbacks of an interstitial's load and of its closing. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDismissed(Ad ad);
}
