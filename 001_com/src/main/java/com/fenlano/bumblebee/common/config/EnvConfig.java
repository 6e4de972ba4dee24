package com.fenlano.bumblebee.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.norvarel.open.common.base.BaseApplication;

/**
 * Build and environment values: the app version and the server, web and share hosts.
 * The web host defaults to the code's page host; the system property "bumblebee.host" replaces it
 * (read at each call), as it does AppConstants.HOST. The start answer sets all three hosts, and the
 * task-centre and personal page addresses, which until then are the web host's fixed paths.
 */
public class EnvConfig {
    private static final String WEB_HOST = "https://pages.example";
    private static String webHost;
    private static String shareHost;
    private static String taskCenterUrl;
    private static String personalUrl;

    public static void setServerHost(String host) {
        // Requests built after this call use the new host. Nothing is checked, so null replaces it
        // too.
        AppConstants.HOST = host;
    }

    public static void setWebHost(String host) {
        webHost = host;
    }

    public static void setShareHost(String host) {
        shareHost = host;
    }

    private static String getWebHost() {
        // The property is read at every call, until setWebHost sets a host.
        return webHost != null ? webHost : System.getProperty("bumblebee.host", WEB_HOST);
    }

    public static void setTaskCenterUrl(String url) {
        taskCenterUrl = url;
    }

    public static void setPersonalUrl(String url) {
        personalUrl = url;
    }

    public static String getTaskCenterUrl() {
        return taskCenterUrl != null ? taskCenterUrl : getWebHost() + "/h5/task_center";
    }

    public static String getPersonalUrl() {
        return personalUrl != null ? personalUrl : getWebHost() + "/h5/personal";
    }

    public static String getWithdrawUrl() {
        // The withdraw page always follows the web host; no setter replaces it.
        return getWebHost() + "/h5/withdraw";
    }

    /**
     * The dev flavor talks to the test environment.
     */
    public static boolean isDebugEnv() {
        // A null sFlav gives false.
        return "dev".equals(BaseApplication.sFlav);
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * "0" when there is no application or the lookup fails, as in AppInfo.
     */
    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * The version the server's switches are keyed by: the version name.
     */
    public static String getVersion() {
        return getVersionName();
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getInstance();
        // No lookup is tried before the application instance exists.
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
