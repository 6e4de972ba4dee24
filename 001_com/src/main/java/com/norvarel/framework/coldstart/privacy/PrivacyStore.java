package com.norvarel.framework.coldstart.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cold-start module's own small preference store.
 */
public class PrivacyStore {

    private static final String NAME = "cold_start_privacy";

    public static String getString(Context context, String key) {
        // Null when the key was never written.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so the store never holds a passed-in activity.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
