package com.norvarel.framework.core.utils;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    /**
     * True when the activity is finishing or (from API 17) destroyed; a null activity counts too.
     */
    public static boolean isFinishing(Activity activity) {
        // isDestroyed exists only from API 17. The short-circuit keeps it from being called on
        // older versions.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    public static boolean isActivityAlive(Activity activity) {
        return !isFinishing(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isFinishing(activity);
    }
}
