/*
 * Batches plugin download, install and load outcomes as JSON objects and posts the batch to a
 * report endpoint. Callers fill the shared currentReport, then call addReport to append its JSON
 * to the static reports array. Later they call upload, which picks the test or production URL from
 * the debug flag. upload also builds the device headers once, posts the batch and starts a fresh
 * array. All of this state is static and shared by every caller.
 */
package com.norvarel.cydarex.plugin.log;

import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.cydarex.plugin.utils.PluginHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginReporter {
    public static JSONArray reports = new JSONArray();
    private static Map<String, Object> headers;

    public static void upload() {
        String url = com.norvarel.cydarex.plugin.PluginManager.getInstance().getConfig().debug ? "http://report-test" +
                ".example/api/v1/app/report/cloudsplugin" : "https://report" +
                ".example/api/v1/app/report/cloudsplugin";
        // The system property "bumblebee.host" points the reports at another server.
        url = System.getProperty("bumblebee.host") == null ? url : System.getProperty("bumblebee.host") + "/api/v1/app/report/cloudsplugin";
        // Headers are built on the first upload and cached for the life of the process, so device
        // values are read only once.
        if (headers == null) headers = buildHeaders();
        PluginHttp.post(url, reports, headers);
        // The array is replaced instead of cleared, so reports added after this point go into the
        // next batch.
        reports = new JSONArray();
    }

    public static ReportEntry currentReport;

    /**
     * currentReport must be set before this is called; its JSON is taken at the moment of the
     * call, so later changes to the entry are not captured.
     */
    public static void addReport() {
        reports.put(currentReport.toJson());
    }

    private static Map<String, Object> buildHeaders() {
        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("VER", String.valueOf(DtuUtils.getVersionCode()));
        headers.put("DTU", DtuUtils.getDtu(com.norvarel.cydarex.plugin.PluginManager.getInstance().getContext()));
        headers.put("MA", DeviceUtils.getManufacturer());
        headers.put("MO", DeviceUtils.getModel());
        headers.put("VN", DtuUtils.getVersionName());
        headers.put("DC", DeviceUtils.getDeviceCode(
                com.norvarel.cydarex.plugin.PluginManager.getInstance().getContext()));
        headers.put("TUID", "");
        return headers;
    }

    /**
     * Plain record of one plugin's delivery outcome. Every field is a string and toJson writes it
     * under its own name.
     */
    public static class ReportEntry {
        public String appId;
        public String pluginName;
        public String pluginVersion;
        public String pluginSize;
        public String downloadTime;
        public String downType;
        public String downCdn;
        public String downPeer;
        public String downCdnSpeed;
        public String downPeerSpeed;
        public String downloadResult;
        public String installResult;
        public String loadResult;
        public String errStep;
        public String errMsg;

        /**
         * A JSONException discards the partly built object and returns null, so callers get either
         * a complete object or nothing. Fields left null are absent from the result, because
         * JSONObject.put removes the key when given a null value.
         */
        public JSONObject toJson() {
            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("appId", appId);
                param.put("pluginName", pluginName);
                param.put("pluginVersion", pluginVersion);
                param.put("pluginSize", pluginSize);
                param.put("downloadTime", downloadTime);
                param.put("downType", downType);
                param.put("downCdn", downCdn);
                param.put("downPeer", downPeer);
                param.put("downCdnSpeed", downCdnSpeed);
                param.put("downPeerSpeed", downPeerSpeed);
                param.put("downloadResult", downloadResult);
                param.put("installResult", installResult);
                param.put("loadResult", loadResult);
                param.put("errStep", errStep);
                param.put("errMsg", errMsg);
            } catch (JSONException e1) {
                param = null;
            }
            return param;
        }
    }
}
