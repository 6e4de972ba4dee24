package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.norvarel.framework.core.common.App;

import java.io.File;

/**
 * Distribution channel (dtu) and package version of the app.
 */
public class DtuUtils {
    /**
     * Cached after the first lookup. An empty result is cached too, so a missing entry is not
     * looked up again.
     */
    private static String dtu;

    /**
     * The channel from the manifest meta-data "dtu"; "" when none is declared.
     */
    public static String getDtu(Context context) {
        if (dtu != null) {
            return dtu;
        }
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("dtu") != null) {
                // String.valueOf because the platform may hand back a number or boolean for
                // meta-data, e.g. a numeric channel arrives as an Integer.
                value = String.valueOf(meta.get("dtu"));
            }
        } catch (Exception e) {
            // A failed lookup still falls through and caches "".
            e.printStackTrace();
        }
        dtu = value;
        return value;
    }

    /**
     * Same value as getDtu.
     */
    public static String getChannel(Context context) {
        return getDtu(context);
    }

    /**
     * Null when the package manager does not know the package name.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 0 when App.get() returns null or there is no package info.
     */
    public static int getVersionCode() {
        PackageInfo info = App.get() == null ? null : getPackageInfo(App.get());
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = App.get() == null ? null : getPackageInfo(App.get());
        // "" rather than null, so callers can print or compare it directly.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Opens the system installer for the APK at path; from API 24 the file is shared through the
     * app's "&lt;package&gt;.fileprovider" authority.
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
