package com.sdk.plus;

import android.util.Log;

/**
 * Stand-in for the wake-up SDK's logger.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
