package com.norvarel.cydarex.plugin.utils;

import android.util.Log;

/**
 * Log of the plugin framework, written to logcat when enabled (errors always are).
 */
public class PluginLog {
    /**
     * Volatile, so a change made on one thread is seen by loggers on other threads.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, Object msg) {
        // String.valueOf lets msg be null or any object.
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void info(String tag, Object msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        // Not gated by the switch, so errors reach logcat even with logging off.
        Log.e(tag, String.valueOf(msg));
    }
}
