// Stand-in for the Inno device-id SDK (com.sylelix.innosdk), which can't be had: it keeps a device
// id (tuid) and a token (tk) in the app's preferences, created once, and keeps the values the app
// hands it.
package com.sylelix.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InnoMain {
    public interface CallBack {
        void getOpenid(String openid, int isNew, String remark);
    }

    public interface SubChannelReturn {
    }

    private static final Map<String, Object> VALUES = new HashMap<>();
    private static SubChannelReturn subChannelReturn;

    public static synchronized String loadTuid(Context context) {
        return load(context, "tuid");
    }

    public static synchronized String loadInfo(Context context) {
        return load(context, "tk");
    }

    private static String load(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("inno_sdk", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public static void setJSReturnCallback(SubChannelReturn callback) {
        subChannelReturn = callback;
    }

    public static synchronized void setValueMap(String key, Object value) {
        VALUES.put(key, value);
    }

    public static synchronized void changeValueMap(Map<String, Object> map) {
        if (map != null) {
            VALUES.putAll(map);
        }
    }

    /** Reports the device's open id (its tuid); isNew is 1 on the first start on this device. */
    public static void startInno(Context context, Object config, Option option, CallBack callBack) {
        boolean isNew = !context.getApplicationContext().getSharedPreferences("inno_sdk", Context.MODE_PRIVATE).contains("tuid");
        String tuid = loadTuid(context);
        if (callBack != null) {
            callBack.getOpenid(tuid, isNew ? 1 : 0, "");
        }
    }
}
