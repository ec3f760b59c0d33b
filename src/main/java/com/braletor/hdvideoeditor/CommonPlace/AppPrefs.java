/*
 * Wraps one private SharedPreferences file that holds a single flag, stored as text rather than as
 * a boolean.
 */
package com.braletor.hdvideoeditor.CommonPlace;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings: whether the intro has been seen. */
public class AppPrefs {

    private static final String PREFS_NAME = "AppPrefs";
    private static final String KEY_IS_FIRST_TIME_LOADING = "IsFirstTimeLoading";

    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getIsFirstTimeLoading() {
        // Returns "" when nothing has been stored yet. This is the case before the intro's start
        // button has ever been pressed.
        return prefs.getString(KEY_IS_FIRST_TIME_LOADING, "");
    }

    public void setIsFirstTimeLoading(String value) {
        // apply writes in the background, so a read made right after this call already sees the
        // new value.
        prefs.edit().putString(KEY_IS_FIRST_TIME_LOADING, value).apply();
    }
}
