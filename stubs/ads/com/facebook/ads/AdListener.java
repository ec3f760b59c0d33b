// Stand-in for the Audience Network SDK's AdListener.
package com.facebook.ads;

/** Callbacks of an ad's load; with these stand-ins only onError is ever called. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
