/*
 * Scans a directory for plugin archives and turns each one into a DebugPlugin descriptor bound to
 * the given app version. The name and load type come from assets/plugin_config.json inside the
 * archive when it can be read. Otherwise the name falls back to the file's base name and the load
 * type to 1.
 */
package com.norvarel.cydarex.plugin.debug;

import android.text.TextUtils;

import com.norvarel.framework.core.crypto.HashUtils;
import com.norvarel.cydarex.plugin.DebugPlugin;
import com.norvarel.cydarex.plugin.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DebugPluginLoader {
    public static List<DebugPlugin> loadDebugPlugins(String dirName, String version) throws IOException {
        File dir = new File(dirName);
        // If the path already exists as a regular file, no directory is created, and the check
        // below rejects it.
        if (!dir.exists()) dir.mkdirs();

        if (dir.isFile()) {
            throw new IOException(String.format("debug plugin dir '%s' is illegal", dirName));
        }

        // Stays null when no file matches the filter, so callers receive null rather than an empty
        // list.
        List<DebugPlugin> debugPlugins = null;
        File[] files = dir.listFiles(ApkFileFilter.create());
        if (files != null && files.length > 0) {
            debugPlugins = new ArrayList<>(files.length);

            for (File file : files) {
                String name = "";
                // Any exception in the try block keeps whatever was set before it. For example, a
                // config with pluginName but no loadType yields the remote name with loadType 1.
                int loadType = 1;
                try {
                    // Only the text before the first dot is kept, so "demo.v2.apk" gives "demo".
                    name = file.getName().split("\\.")[0];
                    String conf = FileUtils.readZipEntry(file.getPath(), "assets/plugin_config.json");
                    JSONObject jsonObject = new JSONObject(conf);
                    String remoteName = jsonObject.getString("pluginName");
                    if (!TextUtils.isEmpty(remoteName)) name = remoteName;
                    loadType = jsonObject.getInt("loadType");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DebugPlugin debugPlugin = new DebugPlugin();
                debugPlugin.applyAppVersions = new String[]{version};
                // The fixed "9999.99." prefix plus the current epoch seconds makes each load
                // produce a new, very high version string.
                debugPlugin.version = "9999.99." + System.currentTimeMillis() / 1000;
                debugPlugin.applySdkVersions = null;
                // Size is in whole KiB, truncated: a 1500-byte file gives 1.
                debugPlugin.length = (int) (file.length() / 1024);
                debugPlugin.name = name;
                debugPlugin.url = file.getPath();
                // The hash is taken of the path string, not of the file's bytes.
                debugPlugin.md5 = HashUtils.hash(debugPlugin.url);
                debugPlugin.loadType = loadType;
                debugPlugins.add(debugPlugin);
            }
        }

        return debugPlugins;
    }

    /**
     * True only for non-empty names ending in lowercase ".apk".
     */
    static boolean isApkFile(File file) {
        String name = file.getName();
        return !TextUtils.isEmpty(name) && name.endsWith(".apk");
    }
}
