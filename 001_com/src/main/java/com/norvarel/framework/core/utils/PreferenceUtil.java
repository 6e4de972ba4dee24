package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key-value settings in the app's default SharedPreferences.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        // The application context is used so the lookup never holds an activity; the default file
        // is the same either way.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * False for a missing key.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static String getString(Context context, String key) {
        // "" rather than null for a missing key.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Reads a value of the default's type (String, Integer, Long, Float or Boolean).
     */
    public static Object getParam(Context context, String key, Object def) {
        SharedPreferences sp = prefs(context);
        // The type is chosen from def, so def must match the stored type. Reading a key stored
        // under another type throws ClassCastException.
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        // A null default reads as a String. Any other default is read as its text, e.g. a Double
        // 1.5 is looked up with the default "1.5".
        return sp.getString(key, def == null ? null : String.valueOf(def));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Same as putValue.
     */
    public static void putObject(Context context, String key, Object value) {
        putValue(context, key, value);
    }

    /**
     * Stores the value under its own type; other objects are stored as their string form.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as text, e.g. a Double 2.5 becomes "2.5", so read it back as
            // a String. Null removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // One apply for whichever branch ran; the disk write happens later.
        editor.apply();
    }
}
