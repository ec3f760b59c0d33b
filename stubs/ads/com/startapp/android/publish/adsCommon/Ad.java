// Stand-in for the StartApp SDK's Ad base class.
package com.startapp.android.publish.adsCommon;

/** Base of the StartApp ads, handed to AdEventListener. */
public abstract class Ad {
}
