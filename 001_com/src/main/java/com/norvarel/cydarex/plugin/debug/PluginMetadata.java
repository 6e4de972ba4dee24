/*
 * Holds one plugin's identity, download details, file paths and the results of runtime
 * verification, keyed by a runtime fingerprint. fromRemotePlugin builds it from a RemotePlugin and
 * three files. toJson and fromJson convert it to and from a JSON object, and writeToFile and
 * readFromFile store that JSON in a file. Verification results are added and queried under a lock
 * on the instance.
 */
package com.norvarel.cydarex.plugin.debug;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.IoUtils;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录了插件的详细信息和它的运行时信息
 */
public class PluginMetadata {

    private static final String TAG = "QkAndPlugin";

    // 插件名
    public String name;

    // 插件版本
    public String version;

    // 插件所在的路径
    public String pluginPath;

    // 插件对应repo路径
    public String repoPath;

    // 插件在repo下对应版本的运行时路径
    public String runtimePath;

    /**
     * App versions the plugin applies to, kept as given; after fromJson it stays null unless the
     * JSON has a non-empty applyAppVersions array.
     */
    public String[] applyAppVersions;

    // 插件下载链接
    public String url;

    // 插件的md5
    public String md5;

    /**
     * 插件加载方式
     */
    public int loadType;

    // 插件运行时版本验证结果
    public final Map<String, Pair<Integer, String>> verifyResults = new HashMap<>();

    /**
     * Copies the remote plugin's fields and stores the absolute paths of the plugin file, repo
     * directory and runtime directory. Every argument is dereferenced, so a null one throws
     * NullPointerException.
     */
    public static PluginMetadata fromRemotePlugin(RemotePlugin plugin, File pluginFile, File repoDir, File runtimePath) {
        return new PluginMetadata(plugin.name,
                plugin.version,
                plugin.url,
                plugin.md5,
                plugin.loadType,
                pluginFile.getAbsolutePath(),
                repoDir.getAbsolutePath(),
                runtimePath.getAbsolutePath(),
                plugin.applyAppVersions
        );
    }

    /**
     * Used only by fromJson, which fills in the fields itself.
     */
    private PluginMetadata() {

    }

    private PluginMetadata(String name, String version,
                           String downloadUrl, String md5, int loadType,
                           String pluginPath, String repoPath, String runtimeDir,
                           String[] applyAppVersions) {
        this.name = name;
        this.version = version;
        this.pluginPath = pluginPath;
        this.repoPath = repoPath;
        this.applyAppVersions = applyAppVersions;
        this.url = downloadUrl;
        this.md5 = md5;
        this.runtimePath = runtimeDir;
        this.loadType = loadType;
    }

    // 记录一个版本验证合格的结果
    // @param fingerprint 验证合格的插件运行时版本指纹
    public void addPassedResult(String fingerprint) {
        addVerifyResult(fingerprint, 0, "");
    }

    /**
     * Overwrites the file with the JSON text in the default charset, in the form readFromFile
     * reads back.
     */
    public void writeToFile(File file) {
        String metadataJson = toJson();

        if (TextUtils.isEmpty(metadataJson)) {
            return;
        }

        byte[] metaDataBytes = metadataJson.getBytes(Charset.defaultCharset());

        // 采用覆写的方式
        IoUtils.writeBytes(file, metaDataBytes, 0, metaDataBytes.length, false);
    }

    /**
     * 添加插件版本运行时验证结果
     * @param fingerprint   插件版本运行时唯一指纹
     * @param errorCode     0 验证合格
     * @param description   验证结果描述
     */
    public void addVerifyResult(String fingerprint, int errorCode, String description) {
        // An existing result for the same fingerprint is replaced; the collision is only logged.
        synchronized (this) {
            if (this.verifyResults.containsKey(fingerprint)) {
                PluginLog.debug(TAG, "Metadata.addVerifyResult runtimeFingerprint 值冲突:" + fingerprint);
            }

            Pair<Integer, String> result = Pair.create(errorCode, description);

            this.verifyResults.put(fingerprint, result);
        }
    }

    /**
     * 获取是否存在该运行时的验证结果
     */
    public boolean hasVerifyResult(String fingerprint) {
        // True only when a result exists for the fingerprint, whether it passed or failed.
        synchronized (this) {
            return !this.verifyResults.isEmpty() && this.verifyResults.containsKey(fingerprint);
        }
    }

    /**
     * 获取插件对应的运行时指纹是否验证通过
     * @param fingerprint       插件版本运行时唯一指纹
     */
    public boolean isVerifyPassed(String fingerprint) {
        // Passes only when a result exists and its error code is 0; an unknown fingerprint counts
        // as not passed.
        synchronized (this) {
            if (this.verifyResults.isEmpty()) {
                return false;
            } else {
                Pair<Integer, String> result = this.verifyResults.get(fingerprint);
                return result != null && result.first != null && result.first.intValue() == 0;
            }
        }
    }

    @Override
    public String toString() {
        // For example, name a, version 1.2 and runtimePath /x give a-1.2->/x.
        return this.name + "-" + this.version + "->" + this.runtimePath;
    }

    /**
     * Returns null when the file is absent or unreadable, or when fromJson rejects its JSON.
     */
    public static PluginMetadata readFromFile(File file) {
        PluginMetadata result = null;

        if (FileUtils.checkIsFile(file)) {
            try {
                result = fromJson(IoUtils.readFileToString(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null unless name, version, pluginPath and repoPath are all present and non-empty; a
     * missing key makes getString throw, and the catch below turns that into null. runtimePath is
     * not read, so it stays null. url and md5 default to empty strings, and loadType defaults to
     * 0.
     */
    public static PluginMetadata fromJson(String json) {
        PluginMetadata metadata = null;
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);

            String name = jsonObject.getString("name");
            String version = jsonObject.getString("version");
            String pluginPath = jsonObject.getString("pluginPath");
            String repoPath = jsonObject.getString("repoPath");

            if (TextUtils.isEmpty(name)
                    || TextUtils.isEmpty(version)
                    || TextUtils.isEmpty(pluginPath)
                    || TextUtils.isEmpty(repoPath)) {
                return metadata;
            }

            metadata = new PluginMetadata();
            metadata.name = name;
            metadata.version = version;
            metadata.repoPath = repoPath;
            metadata.pluginPath = pluginPath;
            metadata.url = jsonObject.optString("url");
            metadata.md5 = jsonObject.optString("md5");
            metadata.loadType = jsonObject.optInt("loadType");

            JSONArray array = jsonObject.optJSONArray("applyAppVersions");

            if (array != null && array.length() > 0) {
                List<String> tmp = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    tmp.add(array.getString(i));
                }

                metadata.applyAppVersions = tmp.toArray(new String[0]);
            }

            // Results are stored flat as triples of fingerprint, error code and description, and
            // verifyResultsCount gives the number of triples; a count of 2 reads indices 0 to 5. A
            // count larger than the array can hold makes getString throw, and the whole metadata
            // then becomes null.
            int verifyResultLength = jsonObject.optInt("verifyResultsCount", 0);
            JSONArray verifyResultArray = jsonObject.optJSONArray("verifyResults");

            if (verifyResultLength > 0 && verifyResultArray != null && verifyResultArray.length() > 0) {
                for (int i = 0; i < verifyResultLength; i++) {

                    String runtimeFingerprint = verifyResultArray.getString(i * 3);
                    int errorCode = verifyResultArray.getInt(i * 3 + 1);
                    String description = verifyResultArray.getString(i * 3 + 2);

                    metadata.verifyResults.put(runtimeFingerprint, Pair.create(errorCode, description));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            metadata = null;
        }

        return metadata;
    }

    /**
     * Writes the fields fromJson reads, plus the verification triples in the map's iteration
     * order; runtimePath is not written. JSONObject.put drops a key whose value is null, so a null
     * name, version, pluginPath or repoPath makes fromJson reject the result. On a JSONException
     * the object built so far is still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", this.name);
            jsonObject.put("version", this.version);
            jsonObject.put("pluginPath", this.pluginPath);
            jsonObject.put("repoPath", this.repoPath);
            jsonObject.put("md5", this.md5);
            jsonObject.put("url", this.url);
            jsonObject.put("loadType", this.loadType);

            if (this.applyAppVersions != null && this.applyAppVersions.length > 0) {
                JSONArray applyVersionArray = new JSONArray();

                for (int i = 0; i < this.applyAppVersions.length; i++) {
                    applyVersionArray.put(i, this.applyAppVersions[i]);
                }

                jsonObject.put("applyAppVersions", applyVersionArray);
            }

            // With no results, both the count and the array are left out, and fromJson reads that
            // back as an empty map.
            if (!this.verifyResults.isEmpty()) {
                jsonObject.put("verifyResultsCount", this.verifyResults.size());

                JSONArray verifyResultsArray = new JSONArray();

                int index = 0;

                for (Map.Entry<String, Pair<Integer, String>> entry: this.verifyResults.entrySet()) {
                    verifyResultsArray.put(index++, entry.getKey());
                    verifyResultsArray.put(index++, entry.getValue().first);
                    verifyResultsArray.put(index++, entry.getValue().second);
                }

                jsonObject.put("verifyResults", verifyResultsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
