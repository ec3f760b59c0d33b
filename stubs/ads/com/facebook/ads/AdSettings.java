// Stand-in for the Audience Network SDK's AdSettings: test devices are ignored.
package com.facebook.ads;

/** Global ad settings; no ad is ever served, so test devices change nothing. */
public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
