/*
 * Static helpers report the device brand and the host app's version name, and build the exception
 * used when the plugin framework is called before setup. The version name is kept in a static
 * field after a lookup.
 */
package com.norvarel.cydarex.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Application and device info.
 */
public class AppInfo {
    private static String cachedVersionName;

    /**
     * android device brand
     * @return brand, or an empty string
     */
    public static String getBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    /**
     * application version
     *
     * @param context context
     * @return version string
     */
    public static String getVersionName(Context context) {
        // A cached null or empty value counts as missing, so the package-manager lookup runs
        // again. If that lookup throws, an empty string is returned and nothing is cached.
        if (!TextUtils.isEmpty(cachedVersionName)) return cachedVersionName;

        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;

            versionName = cachedVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static Exception createNotInitializedException() {
        return new Exception("pl framework not initialized yet!!!");
    }
}
