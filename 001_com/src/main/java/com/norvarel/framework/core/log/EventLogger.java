package com.norvarel.framework.core.log;

import android.util.Log;

/**
 * Writes named app events to logcat under the "EventLogger" tag.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void log(String event) {
        // valueOf turns a null event into the text "null".
        Log.i(TAG, String.valueOf(event));
    }

    public static void log(String event, String content) {
        Log.i(TAG, event + ": " + content);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
