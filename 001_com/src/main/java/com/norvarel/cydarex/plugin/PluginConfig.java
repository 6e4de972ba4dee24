/*
 * A mutable settings object for the plugin system. It holds directory naming strings, a 10 MiB
 * total cache size (10 × 2^20 bytes), local debug-plugin options, identity strings, and a factory
 * that builds the fetcher for a list of plugin names. PluginManager.setConfig overwrites appKey
 * with the host version and reads enabled and maxSize. Its addLocalPlugins and fetchRemotePlugin
 * methods read debugEnabled, debugDir and pluginFactory.
 */
package com.norvarel.cydarex.plugin;

import android.os.Environment;

import com.norvarel.cydarex.plugin.fetch.CloudPluginFetcher;
import com.norvarel.cydarex.plugin.fetch.FetchCallback;
import com.norvarel.cydarex.plugin.fetch.PluginFetcher;
import com.norvarel.cydarex.plugin.fetch.PluginFetcherFactory;

import java.io.File;
import java.util.List;

public class PluginConfig {

    public String pluginDirName = "";

    public String pluginDirSuffix = "";

    public String pluginPrefix = "";

    public String pluginTag = "";

    public String tag;

    /**
     * This default factory builds a new CloudPluginFetcher for the given names and callback on
     * each call. Assign another factory to change how remote plugins are fetched.
     */
    public PluginFetcherFactory pluginFactory = new PluginFetcherFactory() {

        @Override
        public PluginFetcher create(List<String> names, FetchCallback cb) {
            return new CloudPluginFetcher(names, cb);
        }
    };

    /** 全部插件最大缓存空间 */
    public long maxSize = 10 * (1L << 20);

    public int retryCount = 2;

    /** 本地调试插件目录 */
    public String debugDir;

    /** 是否启用本地插件调试 */
    public boolean debugEnabled = false;

    public String appKey;

    public boolean enabled;

    public boolean debug;

    public String platformId;

    public String deviceId;

    public String versionCode;

    public PluginConfig() {
        // debugDir defaults to a "QTTDebugPlugins" folder under the external storage root. The
        // path is resolved once, when the config is built.
        this.debugDir = new File(Environment.getExternalStorageDirectory(), "QTTDebugPlugins").getPath();
    }

}
