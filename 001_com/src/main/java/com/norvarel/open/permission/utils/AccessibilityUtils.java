package com.norvarel.open.permission.utils;

import android.os.Build;

public class AccessibilityUtils {

    /**
     * Gesture dispatch from an accessibility service, which the automatic setup needs, exists
     * from Android 7.0.
     */
    public static boolean isSupported() {
        // N is API level 24. Older devices report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
