// Stand-in for the Facebook SDK's AppEventsLogger: logs nothing.
package com.facebook.appevents;

import android.content.Context;

/** App event logging; no events are sent. */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
