// Stand-in for the Audience Network SDK's NativeBannerAdView: renders an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Builds the view of a loaded native banner ad; with nothing ever loaded, it is empty. */
public final class NativeBannerAdView {

    /** Height of the rendered view. */
    public enum Type {
        HEIGHT_120
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new FrameLayout(context);
    }
}
