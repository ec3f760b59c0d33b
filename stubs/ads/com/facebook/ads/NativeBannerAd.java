// Stand-in for the Audience Network SDK's NativeBannerAd: never fills.
package com.facebook.ads;

import android.content.Context;

/** A native banner ad; loadAd() answers "no fill" on the main thread. */
public class NativeBannerAd implements Ad {

    private final String placementId;
    private NativeAdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }
}
