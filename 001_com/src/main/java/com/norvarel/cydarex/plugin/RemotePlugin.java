/*
 * Describes one downloadable plugin version: where to fetch its package and optional patch, their
 * MD5 values, and which app and SDK versions it applies to. fromJson and toJson convert it to and
 * from JSON by hand, while the field annotations serve Gson. extraVersion decides whether this
 * description matches a wanted plugin on the running app and SDK. It compares comma-joined version
 * strings that hostVersion and sdkVersion build and cache. group sorts a list into buckets by
 * plugin name.
 */
package com.norvarel.cydarex.plugin;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.cydarex.plugin.debug.VersionComparator;
import com.norvarel.cydarex.plugin.utils.PluginLog;
import com.norvarel.cydarex.plugin.utils.PluginReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePlugin implements Serializable {

    public int length;
    @SerializedName(value = "has_patch_pkg")
    public boolean hasPatchPkg;
    public String url;
    public String md5;
    @SerializedName(value = "patch_pkg_url")
    public String patchPkgUrl;
    @SerializedName(value = "patch_md5")
    public String patchMd5;
    public String name;
    public String version;
    @SerializedName(value = "apply_app_version")
    public String[] applyAppVersions;
    @SerializedName(value = "apply_sdk_version")
    public String[] applySdkVersions;

    @SerializedName(value = "p2p_type")
    public int p2pType = 0;

    /**
     * 加载方式，1 为热加载
     */
    @SerializedName(value = "load_type")
    public int loadType;

    /**
     * Hold the joined strings built by sdkVersion and hostVersion. Once non-empty, they are not
     * rebuilt even if the arrays change.
     */
    private String hostSdkVersion;
    private String hostVersion;

    /**
     * getString makes name and version mandatory. A missing key throws JSONException and an empty
     * value takes the else branch; both give null. Missing optional strings become empty strings,
     * not null. load_type, length and the SDK version list are not read here and keep their
     * defaults.
     */
    public static RemotePlugin fromJson(String json) {
        RemotePlugin remotePlugin;
        try {
            JSONObject obj = new JSONObject(json);
            String name = obj.getString("name");
            String version = obj.getString("version");

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
                remotePlugin = new RemotePlugin();
                remotePlugin.name = name;
                remotePlugin.version = version;
                remotePlugin.md5 = obj.optString("md5");
                remotePlugin.url = obj.optString("url");
                remotePlugin.hasPatchPkg = obj.optBoolean("has_patch_pkg", false);
                remotePlugin.patchMd5 = obj.optString("patch_md5");
                remotePlugin.patchPkgUrl = obj.optString("patch_pkg_url");
                JSONArray array = obj.optJSONArray("applyAppVersions");
                remotePlugin.p2pType = obj.optInt("p2p_type", 0);
                if (array != null && array.length() > 0) {
                    List<String> appVersions = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String appVersion = array.getString(i);
                        appVersions.add(appVersion);
                    }
                    remotePlugin.applyAppVersions = appVersions.toArray(new String[0]);
                }
            } else {
                remotePlugin = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            remotePlugin = null;
        }
        return remotePlugin;
    }


    /**
     * Needs an exact string match against the list. A null or empty list gives false.
     */
    public boolean isApplyToCurrentApp(String appVersion) {
        if (applyAppVersions != null && applyAppVersions.length > 0) {
            for (String version : applyAppVersions) {
                if (TextUtils.equals(version, appVersion)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public boolean isLocal() {
        return false;
    }

    @Override
    public String toString() {
        return name + "-" + version;
    }

    /**
     * org.json drops a key whose value is null, so unset strings are left out rather than written
     * as null. The version list is written only when it is non-empty.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("version", version);
            jsonObject.put("md5", md5);
            jsonObject.put("url", url);
            jsonObject.put("has_patch_pkg", hasPatchPkg);
            jsonObject.put("patch_pkg_url", patchPkgUrl);
            jsonObject.put("patch_md5", patchMd5);
            jsonObject.put("p2p_type", p2pType);
            if (applyAppVersions != null && applyAppVersions.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < applyAppVersions.length; i++) {
                    jsonArray.put(i, applyAppVersions[i]);
                }
                jsonObject.put("applyAppVersions", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public boolean isHotLoad() {
        return loadType == 1;
    }

    /**
     * Puts a comma after each app version, so {"3.9.1","4.0"} becomes "3.9.1,4.0,". The trailing
     * comma lets checkVersions match the last entry. An empty result is rebuilt on every call,
     * because the isEmpty check never treats "" as cached.
     */
    public String hostVersion() {
        if (!TextUtils.isEmpty(hostVersion)) {
            return hostVersion;
        }

        if (applyAppVersions != null && applyAppVersions.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (String v : applyAppVersions) {
                builder.append(v).append(",");
            }
            hostVersion = builder.toString();
            return hostVersion;
        }
        hostVersion = "";
        return hostVersion;
    }

    public String sdkVersion() {

        if (!TextUtils.isEmpty(hostSdkVersion)) {
            return hostSdkVersion;
        }

        if (applySdkVersions != null && applySdkVersions.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (String s : applySdkVersions) {
                builder.append(s).append(",");
            }
            hostSdkVersion = builder.toString();
            return hostSdkVersion;
        }

        hostSdkVersion = "";
        return hostSdkVersion;
    }

    /**
     * Sends the report first on every call, then requires an exact name and version match plus
     * checkVersions. A RuntimeException, such as one from a null name on this object, is printed
     * and the method returns false.
     */
    public boolean extraVersion(String pluginName, String version, String currentAppVersion, String currentSdkVersion) {

        try {

            PluginReporter.report(pluginName, version,
                    currentAppVersion,
                    this.name,
                    this.version,
                    hostVersion()
            );

            if (this.name.equals(pluginName) && this.version.equals(version) && checkVersions(currentAppVersion, currentSdkVersion)) {
                return true;
            }

        } catch (RuntimeException rte) {
            rte.printStackTrace();
        }

        return false;

    }

    /**
     * The current app version must equal one entry of the comma-joined app list; the SDK list uses
     * a substring test. For example, with current app version "3.9.1" the app list "3.9.1,"
     * passes and "3.9.10," does not; the SDK list must also contain the current SDK version.
     * When both lists are empty it logs a warning and returns false.
     */
    private boolean checkVersions(String currentAppVersion, String currentSdkVersion) {

        boolean isOk = false;
        String appVer = hostVersion();
        String sdkVer = sdkVersion();

        if (!TextUtils.isEmpty(appVer) || !TextUtils.isEmpty(sdkVer)) {
            // The leading comma marks where the first entry starts, just as hostVersion's trailing
            // comma marks where the last one ends. An empty app list becomes ",", which never
            // contains the probe. An empty SDK list passes only when the current SDK version is
            // also empty.
            if (("," + appVer).contains("," + currentAppVersion + ",") && sdkVer.contains(currentSdkVersion)) {
                isOk = true;
            }
        } else {
            PluginLog.warn("QkAndPlugin", "params[currentAppVersion,currentSdkVersion] is illegal");
        }

        return isOk;
    }

    /**
     * Groups keep the order in which each name first appears, and a null or empty input gives an
     * empty list. For example, a1, b1, a2 gives [[a1, a2], [b1]], and each group of two or more is
     * then sorted with VersionComparator.
     */
    public static List<List<RemotePlugin>> group(List<RemotePlugin> plugins) {

        List<List<RemotePlugin>> sorteds = new ArrayList<>();

        if (plugins != null && plugins.isEmpty() == false) {
            for (RemotePlugin plugin : plugins) {
                List<RemotePlugin> newPlugins = getRemoteList(sorteds, plugin);
                if (newPlugins == null) {
                    newPlugins = new ArrayList<>();
                    newPlugins.add(plugin);
                    sorteds.add(newPlugins);
                } else {
                    newPlugins.add(plugin);
                }
            }

            VersionComparator comparator = new VersionComparator();

            for (List<RemotePlugin> sortedGroup : sorteds) {
                if (sortedGroup != null && sortedGroup.size() > 1) {
                    Collections.sort(sortedGroup, comparator);
                }
            }
        }
        return sorteds;
    }

    /**
     * Compares only against each group's first plugin, which is enough because every member of a
     * group has that name.
     */
    private static List<RemotePlugin> getRemoteList(List<List<RemotePlugin>> sorteds, RemotePlugin remotePlugin) {

        if (sorteds == null || sorteds.size() == 0) {
            return null;
        }

        for (List<RemotePlugin> remotePlugins : sorteds) {

            if (remotePlugins != null && remotePlugins.size() > 0) {

                RemotePlugin firstPlugin = remotePlugins.get(0);

                if (remotePlugin.name.equals(firstPlugin.name)) {
                    return remotePlugins;
                }
            }
        }

        return null;
    }
}
