/*
 * Sends tracking events for three superlink stages: the request, the response and a real show.
 * Each report builds a fresh map with a counter_type code (10001, 10002 or 10003) and its own
 * keys, adds shared device and app identity fields, and passes it to
 * EventTracker.reportEventByModule under the module "unkown", its event name and the log tag.
 */
package com.fenlano.bumblebee.common.superlink;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.manager.JFIdentifierManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.util.EventTracker;

import java.util.HashMap;

public class SuperlinkReporter {

    /**
     * 打点log标签
     */
    public static String superlinkLogTag = "wlx_superlink_log";

    /**
     * Adds the common keys to the caller's map in place; put replaces any value already under one
     * of these keys. Identity values come from the application instance, and app_subversion holds
     * the version name while app_version holds the version code.
     */
    private static void fillCommonParams(HashMap<String, String> params) {
        MethodBeat.i(3111);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("app_id", "YOUR_APP_ID");
        params.put("source_id", "YOUR_SOURCE_ID");
        params.put("tuid", InnoMain.loadTuid(BaseApplication.getInstance()));
        params.put("device", DeviceUtils.getDeviceCode(BaseApplication.getInstance()));
        params.put("oaid", JFIdentifierManager.getInstance().getOaid());
        params.put("android_id", DeviceUtils.getAndroidId(BaseApplication.getInstance()));
        params.put("os", "android");
        params.put("tk", InnoMain.loadInfo(BaseApplication.getInstance()));
        params.put("dtu", DtuUtils.getDtu(BaseApplication.getInstance()));
        params.put("app_subversion", EnvConfig.getVersionName());
        params.put("app_version", EnvConfig.getVersionCode());
        MethodBeat.o(3111);
    }

    public static void reportRequest() {
        MethodBeat.i(3112);
        HashMap<String, String> params = new HashMap<>();
        params.put("counter_type", "10001");
        // Common fields go in last, so on a key clash they would win over the event's own values.
        fillCommonParams(params);
        EventTracker.reportEventByModule("unkown", "request_superlink", superlinkLogTag, params);
        MethodBeat.o(3112);
    }

    /**
     * categoryId and productId go in as given; HashMap accepts null values.
     */
    public static void reportResponse(String categoryId, String productId) {
        MethodBeat.i(3113);
        HashMap<String, String> params = new HashMap<>();
        params.put("counter_type", "10002");
        params.put("category_id", categoryId);
        params.put("product_id", productId);
        fillCommonParams(params);
        EventTracker.reportEventByModule("unkown", "superlink_response", superlinkLogTag, params);
        MethodBeat.o(3113);
    }

    public static void reportRealShow(String categoryId, String productId) {
        MethodBeat.i(3114);
        HashMap<String, String> params = new HashMap<>();
        params.put("counter_type", "10003");
        params.put("category_id", categoryId);
        params.put("product_id", productId);
        fillCommonParams(params);
        EventTracker.reportEventByModule("unkown", "superlink_real_show", superlinkLogTag, params);
        MethodBeat.o(3114);
    }

}
