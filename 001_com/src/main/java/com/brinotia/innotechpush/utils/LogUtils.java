package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the push SDK.
 */
public class LogUtils {
    public static final String TAG = "BrinotiaPush";
    public static final String TAG_GETUI = "[getui] ";
    public static final String TAG_HUAWEI = "[huawei] ";

    public static void e(Context context, String msg) {
        // String.valueOf keeps a null message from failing; it prints "null".
        Log.e(TAG, String.valueOf(msg));
    }

    /** Like e, in pieces of 3000 chars, since logcat cuts long lines. */
    public static void eLong(Context context, String msg) {
        String s = String.valueOf(msg);
        // An empty message logs nothing.
        for (int i = 0; i < s.length(); i += 3000) {
            Log.e(TAG, s.substring(i, Math.min(s.length(), i + 3000)));
        }
    }
}
