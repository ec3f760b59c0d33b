// Stand-in for the Facebook SDK's FacebookSdk: setup calls that do nothing.
package com.facebook;

import android.content.Context;

/** Entry point of the Facebook SDK; nothing needs setting up here. */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context context) {
    }
}
