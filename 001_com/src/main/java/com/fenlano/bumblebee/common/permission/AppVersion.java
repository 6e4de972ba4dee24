package com.fenlano.bumblebee.common.permission;

import android.text.TextUtils;

/**
 * The MIUI version number ("V12" gives 12), 0 when the ROM is not MIUI or reports none.
 */
public class AppVersion {

    public static int getVersion() {
        String name = RomUtils.getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            // Drops every non-digit ("V12" gives 12); a value with no digits throws and yields 0.
            return Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
