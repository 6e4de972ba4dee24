// Stand-in for the ad SDK's BugMan crash reporter (the SDK can't be had): logs the exception.
package com.elvenor.advlib.__remote__.utils.bugman;

import android.util.Log;

public class BugMan {
    public static void asyncReportException(Class<?> cls, String key, String msg, Throwable t) {
        Log.w("BugMan", cls.getSimpleName() + " " + key + ": " + msg, t);
    }
}
