// Stand-in for the Audience Network SDK's AdError: only "no fill" exists.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Why an ad did not load. */
public final class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /** Answers "no fill" to the ad's listener, if it has one, on the main thread. */
    static void postNoFill(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
