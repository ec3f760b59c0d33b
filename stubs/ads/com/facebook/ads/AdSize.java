// Stand-in for the Audience Network SDK's AdSize.
package com.facebook.ads;

/** Banner size. */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
