package com.brinotia.innotechpush.config;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.utils.CommonUtils;

/**
 * The app's push credentials (manifest meta-data BRINOTIA_APP_ID / BRINOTIA_APP_KEY, "brinotia-"
 * prefix stripped) and which vendor channels the app is set up for.
 */
public class PushConstant {
    public static boolean hasHuawei;
    public static boolean hasOppo;
    public static boolean hasVivo;
    public static boolean needHuaweiCheck;
    public static int checkHuaweiCount;

    public static Integer getAppId(Context context) {
        String id = CommonUtils.getMetaDataString(context, "BRINOTIA_APP_ID");
        if (TextUtils.isEmpty(id)) return null;
        try {
            // Only the prefix is removed: "brinotia-12" gives 12; any other non-number gives null,
            // as does missing meta-data.
            return Integer.valueOf(id.replace("brinotia-", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getAppKey(Context context) {
        String key = CommonUtils.getMetaDataString(context, "BRINOTIA_APP_KEY");
        // Unlike getAppId, an empty value is returned as is.
        return key == null ? null : key.replace("brinotia-", "");
    }
}
