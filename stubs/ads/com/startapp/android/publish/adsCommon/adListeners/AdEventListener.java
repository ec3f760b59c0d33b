// Stand-in for the StartApp SDK's AdEventListener.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

/** Callbacks of a StartApp ad's load; with these stand-ins only onFailedToReceiveAd is called. */
public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
