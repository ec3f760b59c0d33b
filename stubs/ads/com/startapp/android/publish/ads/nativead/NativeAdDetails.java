// Stand-in for the StartApp SDK's NativeAdDetails.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/** One loaded native ad; the stand-in StartAppNativeAd never makes one. */
public interface NativeAdDetails {

    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    void sendImpression(Context context);
}
