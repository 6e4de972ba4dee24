package com.fenlano.bumblebee.common.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.norvarel.open.common.base.BaseApplication;

import java.lang.reflect.Method;

/**
 * Checks of the special permissions the app asks for: usage access (traffic stats), notifications,
 * overlay, write-settings, notification listener and the MIUI background-popup / lock-screen ops.
 */
public class PermissionChecker {

    /** MIUI AppOps codes for "show windows from background" and "show on lock screen". */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;
    private static final int OP_SHOW_WHEN_LOCKED = 10020;

    /** Usage access, needed to read the app's traffic. */
    public static boolean isGranted(Context context) {
        // Below M this reports granted without asking AppOps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT and a missing service both read as not granted.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Same check against the application instance from BaseApplication.
     */
    public static boolean isGranted() {
        return isGranted(BaseApplication.getInstance());
    }

    public static void requestPermission(Activity activity) {
        try {
            // Opens the system usage-access list; a device without that screen only logs the
            // failure.
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isOverlayGranted(Context context) {
        // Overlay and write-settings became user-toggled settings in M; below it they come with
        // the manifest permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isWriteSettingsGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean isNotificationListenerGranted(Context context) {
        // True when this package is among the enabled notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isBackgroundPopupGranted(Context context) {
        return checkOp(context, OP_BACKGROUND_START_ACTIVITY);
    }

    public static boolean isLockedDisplayGranted(Context context) {
        return checkOp(context, OP_SHOW_WHEN_LOCKED);
    }

    /** Vendor ops are read through the hidden checkOpNoThrow(int,int,String); ROMs without them allow. */
    private static boolean checkOp(Context context, int op) {
        // Non-MIUI ROMs are treated as granted without any check.
        if (!RomUtils.isMiui()) {
            return true;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-code overload is hidden from the SDK, so it is called by reflection; any
            // failure also counts as granted.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = method.invoke(appOps, op, android.os.Process.myUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
