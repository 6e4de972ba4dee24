/*
 * Treats the url as a path on the device. If it names an existing file, that file is copied
 * straight to filePath with no md5 check. Otherwise the request passes unchanged to the shared
 * network downloader.
 */
package com.norvarel.cydarex.plugin.download;

import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.IoUtils;

import java.io.File;
import java.io.IOException;

public class LocalPluginDownloader implements PluginDownloader {

    private File cacheDir;

    private long maxCacheSize = 10 * 1024 * 1024;

    @Override
    public void init(String cacheDir, long maxCacheSize) throws IOException {
        this.cacheDir = new File(cacheDir);
        this.maxCacheSize = maxCacheSize;
        FileUtils.makeDir(this.cacheDir);
    }

    @Override
    public File download(RemotePlugin remotePlugin, String url, String md5, String filePath) throws IOException {
        File localCacheFile = new File(url);

        if (FileUtils.checkIsFile(localCacheFile)) {
            File distFile = new File(filePath);
            IoUtils.copyFile(localCacheFile, distFile);
            return distFile;
        }


        // The fallback runs with the shared default instance's own init state, not this object's
        // cache directory.
        return DEFAULT_DOWNLOADER.download(remotePlugin, url, md5, filePath);
    }
}
