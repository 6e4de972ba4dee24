/*
 * Contract for getting a plugin archive to a target path. The interface exposes two shared
 * instances: a network downloader and a local-file one that falls back to it.
 */
package com.norvarel.cydarex.plugin.download;

import com.norvarel.cydarex.plugin.RemotePlugin;

import java.io.File;
import java.io.IOException;

public interface PluginDownloader {
    PluginDownloader DEFAULT_DOWNLOADER = new QDownloader();
    PluginDownloader LOCAL_DOWNLOADER = new LocalPluginDownloader();

    void init(String cacheDir, long maxCacheSize) throws IOException;

    File download(RemotePlugin remotePlugin, String url, String md5, String filePath) throws IOException;
}
