package com.norvarel.cydarex.plugin.debug;

import java.io.File;
import java.io.FileFilter;

public class ApkFileFilter {
    public static FileFilter create() {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Directories are rejected even when their name passes isApkFile.
                return file.isFile() && DebugPluginLoader.isApkFile(file);
            }
        };
    }
}
