// Stand-in for the Audience Network SDK's AdError: only "no fill" exists.
package com.facebook.ads;

/** Why an ad did not load. */
public final class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
