package com.fenlano.bumblebee.common.app;

import android.content.pm.PackageInfo;

import com.norvarel.open.common.base.BaseApplication;

/**
 * The installed app's version and build flavour.
 */
public class AppInfo {

    /**
     * Null before the application exists or when the lookup fails. The getters then return "" or
     * "0".
     */
    private static PackageInfo packageInfo() {
        try {
            BaseApplication app = BaseApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        // versionCode is the int field deprecated since API 28. "0" stands for unknown.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getFlavor() {
        return BaseApplication.sFlav;
    }
}
