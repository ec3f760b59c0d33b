// Stand-in for the Google Mobile Ads SDK's AdSize.
package com.google.android.gms.ads;

/** Banner size. */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
