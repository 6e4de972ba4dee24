package com.norvarel.open.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * A system permission that is switched on in the system settings rather than by a runtime dialog.
 */
public class IPermission {
    public static final IPermission SYSTEM_ALERT_WINDOW = new IPermission("system_alert_window");
    public static final IPermission SYSTEM_WRITE_SETTINGS = new IPermission("system_write_settings");
    public static final IPermission SYSTEM_NOTIFICATION_LISTENERS = new IPermission("system_notification_listeners");
    public static final IPermission SYSTEM_BACKGROUND_POPUP = new IPermission("system_background_popup");
    public static final IPermission SYSTEM_LOCKED_DISPLAY = new IPermission("system_locked_display");

    private final String key;

    /**
     * Private, so the five constants are the only instances. isOpen compares by identity.
     */
    private IPermission(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Whether the permission is on. Vendor-only switches (background popup, locked display) have
     * no public query and read as off.
     */
    boolean isOpen(Context context) {
        if (this == SYSTEM_ALERT_WINDOW) {
            // Before API 23 these are granted at install, so they read as on.
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
        }
        if (this == SYSTEM_WRITE_SETTINGS) {
            return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
        }
        if (this == SYSTEM_NOTIFICATION_LISTENERS) {
            // On only if this app's package is among the enabled notification listeners.
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        }
        // Anything else, including the vendor-only switches, reads as off.
        return false;
    }
}
