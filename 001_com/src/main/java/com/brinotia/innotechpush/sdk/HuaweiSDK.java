package com.brinotia.innotechpush.sdk;

import android.text.TextUtils;

/**
 * EMUI version check: HMS push needs EMUI 4.1 (EMUI api level 10) or later.
 */
public class HuaweiSDK {
    public static boolean isUpEMUI41() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Read by reflection; a missing property, a non-number or any reflection failure
            // counts as not supported.
            String level = (String) c.getMethod("get", String.class, String.class).invoke(null, "ro.build.hw_emui_api_level", "");
            return !TextUtils.isEmpty(level) && Integer.parseInt(level) >= 10;
        } catch (Exception e) {
            return false;
        }
    }
}
