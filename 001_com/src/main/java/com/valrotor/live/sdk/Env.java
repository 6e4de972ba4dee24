/*
 * Static helpers for runtime facts: the device brand, the app's version name and code from
 * PackageManager, and the current process name. Results are cached in static fields. An empty name
 * or a code of 0 counts as not yet cached, so a failed lookup is retried on the next call. The
 * process name comes from /proc/<pid>/cmdline, with ActivityManager's running-process list as a
 * fallback.
 */
package com.valrotor.live.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 运行时环境相关
 */
public class Env {
    private static String sCurProcessName;
    private static int appVersionCode;
    private static String hostAppVersionName;

    public static String getDeviceBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    /**
     * 获取当前应用的版本名
     */
    public static String getAppVersionName(Context context) {
        if (!TextUtils.isEmpty(hostAppVersionName)) {
            return hostAppVersionName;
        }

        try {
            hostAppVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            return hostAppVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup threw. The cache is left empty so the next call tries
        // again.
        return "";
    }

    public static int getAppVersion(Context context) {
        // Because 0 doubles as "not cached", an actual version code of 0 would be looked up again
        // on every call.
        if (appVersionCode > 0) {
            return appVersionCode;
        }

        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
            return appVersionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }

        sCurProcessName = getProcessName(android.os.Process.myPid());

        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }

        try {
            int pid = android.os.Process.myPid();
            sCurProcessName = getProcessName(pid);

            if (!TextUtils.isEmpty(sCurProcessName)) {
                return sCurProcessName;
            }

            // Fallback when /proc gave nothing: scan the running processes for this pid. Any
            // exception is caught below, and the method then returns whatever sCurProcessName
            // holds, possibly null or empty.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return sCurProcessName;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    sCurProcessName = processInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sCurProcessName;
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes. trim() strips them because it
            // removes every character at or below the space, so "name\0" becomes "name".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            return processName;

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null on any failure, such as a missing or unreadable file.
        return null;
    }

}
