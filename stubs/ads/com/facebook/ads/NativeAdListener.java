// Stand-in for the Audience Network SDK's NativeAdListener.
package com.facebook.ads;

/** Callbacks of a native ad's load. */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
