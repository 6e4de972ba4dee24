/*
 * Fetches the cloud plugin list over HTTP on a background thread, keeps only the requested
 * plugins, and hands the result to the PluginManager singleton to register and install. fetch
 * checks the platform level and config, then starts a worker thread. That thread calls
 * requestPluginList, which builds the URI with buildPackageUri and the query with
 * buildQueryParams; the query carries the JSON strings from sdkInfoJson and pluginInfoJson, and
 * convertUrl performs the GET. The "code" and "data" fields of the reply are parsed with Gson and
 * passed to handleResponse, which reads the inherited pluginNames and callback fields.
 */
package com.norvarel.cydarex.plugin.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvarel.cydarex.plugin.PluginConfig;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.PluginPackage;
import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.framework.PluginRegistry;
import com.norvarel.cydarex.plugin.utils.AppInfo;
import com.norvarel.cydarex.plugin.utils.PluginHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPluginFetcher extends PluginFetcher {

    /**
     * An empty name list and a null callback make handleResponse treat the fetch as fetch-all and
     * send no failure notifications.
     */
    public CloudPluginFetcher() {
        super(new ArrayList<String>(), null);
    }

    public CloudPluginFetcher(List<String> pluginName, FetchCallback callback) {
        super(pluginName, callback);
    }

    /**
     * isAll is true only when the reply's code was 0. A non-empty pluginNames switches the method
     * from installing everything to installing only the named plugins.
     */
    protected void handleResponse(List<RemotePlugin> remotePlugins, boolean isAll) {
        PluginManager pm = PluginManager.getInstance();
        if (pm == null) {
            return;
        }
        List<RemotePlugin> remotePlugins1 = new ArrayList<>();
        boolean isSpecialPlugins = pluginNames != null && pluginNames.size() > 0;
        // On a failed or unparsable reply, each requested name is reported through onFailed and
        // addLocalPlugins receives an empty list.
        if (!isAll || remotePlugins == null) {
            if (callback != null && pluginNames != null && pluginNames.size() > 0) {
                for (String name : pluginNames) {
                    callback.onFailed(name);
                }
            }
            pm.addLocalPlugins(remotePlugins1);
            return;
        }
        remotePlugins1.addAll(remotePlugins);
        if (isSpecialPlugins) {
            //处理筛选出来的插件
            List<RemotePlugin> plugins = new ArrayList<>();
            // A plugin is added once for each name it matches, so a name that appears twice in
            // pluginNames yields two entries. Entries that are null or have an empty name are
            // skipped.
            for (int i = remotePlugins1.size() - 1; i >= 0; i--) {
                RemotePlugin remotePlugin = remotePlugins1.get(i);
                if (remotePlugin == null || TextUtils.isEmpty((remotePlugin.name))) continue;
                for (String name : pluginNames) {
                    if (remotePlugin.name.equals(name)) {
                        plugins.add(remotePlugin);
                    }
                }
            }
            remotePlugins1 = plugins;
        }
        if (isSpecialPlugins) {
            Log.d("PlatformPluginFetcher", "onResponse: ");
            Set<String> local = new HashSet<>();
            for (RemotePlugin remotePlugin : remotePlugins1) {
                local.add(remotePlugin.name);
            }
            // The requested names minus the matched ones are the plugins the server did not
            // return. For example, requesting [a, b] when only a comes back calls onFailed("b").
            List<String> localList2 = new ArrayList<>(pluginNames);
            localList2.removeAll(local);
            for (String name : localList2) {
                if (callback != null) {
                    callback.onFailed(name);
                }
            }
        }
        pm.addLocalPlugins(remotePlugins1);

        // Installs when fetching all, even with an empty list, or when at least one requested
        // plugin matched.
        if (!isSpecialPlugins || !remotePlugins1.isEmpty()) {
            pm.installPlugins(remotePlugins1);
        }
    }

    @Override
    public void fetch(final Context ctx) {
        // Outside API levels 14 to 29 inclusive the method returns at once and handleResponse is
        // never called, so the callback gets no notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ||
                Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) return;

        PluginManager manager = PluginManager.getInstance();
        if (manager == null || manager.getConfig() == null) {
            Log.e("PlatformPluginFetcher", "getCloudPlugin: ", AppInfo.createNotInitializedException());
            return;
        }

        // The prefix is read on the calling thread, before the worker thread starts.
        final String prefix = manager.getConfig().pluginPrefix;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String json = requestPluginList(ctx, prefix);

                    // requestPluginList returns "" on any failure, so JSONObject throws here and
                    // the catch block reports the fetch as failed.
                    JSONObject jsonObject = new JSONObject(json);

                    int status = jsonObject.getInt("code");

                    // getString throws when "data" is absent, which also leads to the failure path
                    // below.
                    String data = jsonObject.getString("data");
                    List<RemotePlugin> remotePlugins = new ArrayList<>();

                    if (!TextUtils.isEmpty(data)) {
                        remotePlugins = new Gson().fromJson(data, new TypeToken<List<RemotePlugin>>() {
                        }.getType());
                    }

                    handleResponse(remotePlugins, status == 0);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or handling the reply, including one thrown
                    // inside handleResponse, ends here as a full failure.
                    handleResponse(null, false);
                }
            }
        });
        thread.setName("pl_fetch");
        thread.start();
    }

    /**
     * Exceptions are swallowed and "" is returned, which the caller turns into a failure.
     */
    protected String requestPluginList(Context ctx, String pluginPrefix) {
        String resp = "";
        try {
            Uri uri = buildPackageUri(pluginPrefix);
            Uri.Builder builder = uri.buildUpon();
            Map<String, String> query = buildQueryParams(ctx);
            if (query != null) {
                // Each pair is added through Uri.Builder, which encodes the values. This matters
                // because sdk_info and plugin_info carry JSON text.
                for (String key : query.keySet()) {
                    builder.appendQueryParameter(key, query.get(key));
                }
            }
            resp = convertUrl(builder.build().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Returns "" when PluginHttp.get throws, so network errors look the same as an empty reply.
     */
    protected String convertUrl(String url) {
        String resp = "";
        try {
            resp = PluginHttp.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * The order of the puts matters: a non-empty appKey replaces the versionName value and a
     * non-empty pluginTag replaces the brand in "ma". When the manager is not initialized, an
     * empty map is returned and the request goes out with no query.
     */
    protected Map<String, String> buildQueryParams(Context ctx) {
        Map<String, String> requestArgs = new HashMap<>();

        PluginManager pm = PluginManager.getInstance();
        if (pm == null || pm.getConfig() == null) {
            Log.e("PlatformPluginFetcher", "getUrlQueryMap: ", AppInfo.createNotInitializedException());
            return requestArgs;
        }
        PluginConfig config = pm.getConfig();
        requestArgs.put("os", "" + Build.VERSION.SDK_INT);
        requestArgs.put("ma", AppInfo.getBrand());
        requestArgs.put("versionName", AppInfo.getVersionName(ctx));
        requestArgs.put("sdk_info", sdkInfoJson());
        requestArgs.put("plugin_info", pluginInfoJson());

        String deviceId = config.deviceId;
        // A missing deviceId or dtu is only logged, and the request still goes out without that
        // key.
        if (TextUtils.isEmpty(deviceId)) {
            Log.e("PlatformPluginFetcher", "getUrlQueryMap: ", new Exception("important!!! deviceId not configured!!!!"));
        } else {
            requestArgs.put("deviceCode", deviceId);
        }

        String dtu = config.pluginDirSuffix;
        if (TextUtils.isEmpty(dtu)) {
            Log.e("PlatformPluginFetcher", "getUrlQueryMap: ", new Exception("important!!! dtu not configured!!!!"));
        } else {
            requestArgs.put("dtu", dtu);
        }

        if (!TextUtils.isEmpty(config.appKey)) {
            requestArgs.put("versionName", config.appKey);
        }

        if (!TextUtils.isEmpty(config.pluginTag)) {
            requestArgs.put("ma", config.pluginTag);
        }
        return requestArgs;
    }

    protected String pluginInfoJson() {
        JSONArray pluginInfoJson = new JSONArray();

        PluginManager pm = PluginManager.getInstance();
        if (pm == null || pm.getConfig() == null) {
            Log.e("PlatformPluginFetcher", "compositeSdkStrs: ", AppInfo.createNotInitializedException());
            return pluginInfoJson.toString();
        }

        // Produces one object per package name, pairing the key with that package's version. If
        // the registry returns null, the result is "" rather than an empty JSON array.
        Map<String, PluginPackage> pluginPackages = PluginRegistry.getInstance().getFirstPluginPerPackage();
        if (pluginPackages == null) {
            return "";
        }
        try {
            for (Map.Entry<String, PluginPackage> pluginPackage : pluginPackages.entrySet()) {
                JSONObject pluginJsonObject = new JSONObject();
                pluginJsonObject.put("plugin_name", pluginPackage.getKey());
                pluginJsonObject.put("plugin_version", pluginPackage.getValue().version);
                pluginInfoJson.put(pluginJsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pluginInfoJson.toString();
    }

    protected Uri buildPackageUri(String pluginPrefix) {
        PluginManager pm = PluginManager.getInstance();
        boolean debug = pm != null && pm.getConfig() != null && pm.getConfig().debug;

        // A debug config switches to the test host. The system property read below takes
        // precedence over both hosts.
        String prefix = "https://plugin-api.example";
        if (debug) {
            prefix = "http://test.plugin-api.example";
        }
        // The system property "bumblebee.host" points the plugin list at another server.
        prefix = System.getProperty("bumblebee.host", prefix);
        String urlTmp = "%s/api/v1/app/plugin/getcloudspkg/%s";
        // For a plugin prefix "abc" the URL becomes "<host>/api/v1/app/plugin/getcloudspkg/abc".
        // The prefix is inserted as-is, without encoding.
        String url = String.format(urlTmp, prefix, pluginPrefix);
        return Uri.parse(url);
    }

    protected String sdkInfoJson() {
        JSONArray sdkInfoJson = new JSONArray();
        PluginManager pm = PluginManager.getInstance();
        if (pm == null || pm.getConfig() == null) {
            Log.e("PlatformPluginFetcher", "compositeSdkStrs: ", AppInfo.createNotInitializedException());
            return sdkInfoJson.toString();
        }
        // Each extras entry becomes {"sdk_name", "sdk_version"}. An entry that fails to serialize
        // is skipped, and the rest are kept.
        final Map<String, String> baseSdk = pm.getExtras();
        for (Map.Entry<String, String> sdk : baseSdk.entrySet()) {
            try {
                JSONObject sdkJsonObject = new JSONObject();
                sdkJsonObject.put("sdk_name", sdk.getKey());
                sdkJsonObject.put("sdk_version", sdk.getValue());
                sdkInfoJson.put(sdkJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkInfoJson.toString();
    }

}
