// Stand-in for the StartApp SDK's NativeAdPreferences: the settings are ignored.
package com.startapp.android.publish.ads.nativead;

/** What a native ad request asks for; nothing is fetched, so nothing reads it. */
public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
