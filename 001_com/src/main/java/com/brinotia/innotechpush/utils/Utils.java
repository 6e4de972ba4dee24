package com.brinotia.innotechpush.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Process name, phone brand and system property helpers.
 */
public class Utils {
    /**
     * Null when there is no ActivityManager or process list, or when no running process has this
     * pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) return p.processName;
            }
        }
        return null;
    }

    public static boolean isHuaweiDevice() {
        // Honor devices count as Huawei here.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOPPO() {
        // realme devices count as OPPO here.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A system property (android.os.SystemProperties), or "" when unset or unreadable. */
    static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Called through reflection because SystemProperties is not in the public SDK. The ""
            // default covers an unset key.
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
