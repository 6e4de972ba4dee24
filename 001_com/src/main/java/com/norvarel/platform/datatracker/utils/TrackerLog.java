package com.norvarel.platform.datatracker.utils;

import android.util.Log;

import com.norvarel.platform.datatracker.DataTracker;

public class TrackerLog {
    public static void d(String tag, String msg) {
        // This prints nothing unless DataTracker is in debug mode.
        if (DataTracker.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
