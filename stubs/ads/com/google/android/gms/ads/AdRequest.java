// Stand-in for the Google Mobile Ads SDK's AdRequest.
package com.google.android.gms.ads;

/** A request for an ad; no ad is ever served for it. */
public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Builds an AdRequest; test devices change nothing. */
    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
