package com.norvarel.open.qbase.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.abswitch.FlagCallback;
import com.norvarel.open.qbase.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the base SDK: started from MultiDexApplication.onCreate. It opens the user session and
 * reads the app's identity for the flag and hit-report requests from the manifest meta-data
 * (qbase_app_id, qbase_department_id, qbase_biz_app_name, qbase_topic).
 */
public class QBaseSdk {
    private static String appId = "";
    private static String departmentId = "";
    private static String bizAppName = "";
    private static String topic = "";
    private static FlagCallback flagCallback;
    private static final List<NameValueUtils.NameValuePair> commonParams = new ArrayList<>();

    /**
     * The session opens first. The identity fields are read again on each call.
     */
    public static void init(Application application) {
        UserSession.init(application);
        String pkg = application.getPackageName();
        Bundle meta = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (meta == null) {
            meta = new Bundle();
        }
        // A numeric meta-data value is stored as an integer, so getString falls back to the
        // package name.
        appId = meta.getString("qbase_app_id", pkg);
        departmentId = meta.getString("qbase_department_id", "");
        bizAppName = meta.getString("qbase_biz_app_name", pkg);
        topic = meta.getString("qbase_topic", "");
        // Cleared first, so calling init again does not add package_name twice.
        commonParams.clear();
        commonParams.add(new NameValueUtils.NameValuePair("package_name", pkg));
    }

    public static boolean isTestEnv() {
        return App.isDebug();
    }

    public static FlagCallback getFlagCallback() {
        return flagCallback;
    }

    /**
     * Returns a copy, so callers cannot change the shared list.
     */
    public static List<NameValueUtils.NameValuePair> getCommonParams() {
        return new ArrayList<>(commonParams);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getDepartmentId() {
        return departmentId;
    }

    public static String getBizAppName() {
        return bizAppName;
    }

    public static String getTopic() {
        return topic;
    }
}
