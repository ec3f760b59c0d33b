// Stand-in for the Audience Network SDK's AdView: a plain View that never fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that draws nothing; loadAd() answers "no fill" on the main thread. */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }
}
