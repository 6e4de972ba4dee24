/*
 * Reads crash records saved as JSON strings in a multi-process MMKV store and sends each one as an
 * Inno tracker event. Before sending, resolveBelongs adds an owner tag, chosen by searching the
 * stack text for known package prefixes. Only the main process does the upload, and each record is
 * removed from the store once it has been handled.
 */
package com.norvarel.open.qbase.crash;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CrashReporter {
    /**
     * Package prefixes matched by substring anywhere in the stack text; every prefix maps to the
     * same label.
     */
    private static Map<String, String> packageOwners = new HashMap<>();

    static {
        packageOwners.put("com.norvarel.cydarex", "allspark");
        packageOwners.put("com.norvarel.qu.open", "allspark");

        packageOwners.put("com.norvarel.platform", "allspark");
        packageOwners.put("com.norvarel.open", "allspark");
        packageOwners.put("com.norvarel.framework", "allspark");
        packageOwners.put("com.norvarel.compontent", "allspark");
        packageOwners.put("com.norvarel.bridge", "allspark");
        packageOwners.put("com.brinotia", "allspark");
    }

    public static void uploadPendingCrashes(Context context) {
        // Other processes return at once, so only the main process drains the shared store.
        if (!ProcessUtil.isMainProcess(context)) return;

        try {
            MMKV mmkv = MMKV.mmkvWithID("_allspark_crash", MMKV.MULTI_PROCESS_MODE);

            String[] allkeys = mmkv.allKeys();
            if (allkeys == null || allkeys.length < 1) return;

            for (String key : allkeys) {
                String value = mmkv.getString(key, "");
                // Empty values are skipped and stay in the store.
                if (!TextUtils.isEmpty(value)) {

                    reportCrash(value, context);
                    // reportCrash catches its own exceptions, so a record that fails to parse is
                    // still removed and will not be retried.
                    mmkv.remove(key);
                }
            }

            mmkv.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reportCrash(String value, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> iterator = jsonObject.keys();

            HashMap<String, String> map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A JSON null arrives as JSONObject.NULL and becomes the text "null"; nested
                // objects become their JSON text.
                Object object = jsonObject.get(key);
                if (object == null) {
                    object = "";
                }

                map.put(key, object.toString ());
            }

            resolveBelongs(map);

            DataTracker.newInnoEvent().topic("mid_allspark")
                    .event("allspark_error")
                    .page("allspark_app")
                    .platform("android")
                    .extendInfo(map)
                    .track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void resolveBelongs(HashMap<String, String> map) {
        if (map == null) return;

        String errorStack = map.get("error_stack");

        String belongs = "unknown";

        Set<String> strings = packageOwners.keySet();
        // HashMap iteration order is unspecified, but since every prefix has the same label, the
        // first match gives the same result.
        for (String key : strings) {
            if (!TextUtils.isEmpty(errorStack) && errorStack.contains(key)) {
               belongs = packageOwners.get(key);
               break;
            }
        }

        // Every record gets belongs and allspark_version, even when no prefix matched.
        map.put("belongs", belongs);
        map.put("allspark_version", "1.0.0");

        if ("unknown".equals(belongs)) {
            map.remove("error_stack"); // allspark 之外的SDK崩溃只上传日志
        }
    }
}
