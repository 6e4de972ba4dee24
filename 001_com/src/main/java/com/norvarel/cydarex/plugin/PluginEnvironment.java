/*
 * Lays out the plugin framework's on-disk storage: a private app directory with per-plugin,
 * per-version folders and a main metadata file plus its backup, and a cache folder under the app
 * cache directory. One lazily created instance is shared. initDir must run first, because every
 * path field and the fingerprint stay null until it does.
 */
package com.norvarel.cydarex.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.debug.MainMetadataResolver;
import com.norvarel.cydarex.plugin.debug.PluginTable;
import com.norvarel.cydarex.plugin.exception.ResolveMainMetadataException;
import com.norvarel.cydarex.plugin.log.PluginLogger;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.Md5Utils;

import java.io.File;
import java.io.IOException;

public class PluginEnvironment {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PluginEnvironment instance;

    private File pluginDir;
    private File cacheDir;
    private File mainMetadataFile;
    private File mainMetadataBakFile;

    /**
     * Set only when creating the plugin directory succeeds; the path fields are still filled in
     * when it fails.
     */
    private boolean initialized;
    private String fingerprint;

    private final String pluginDirName = "plugin";
    private final String cacheDirName = "plugin_cache";
    private final String apkName = "plugin.apk";
    private final String metadataName = "metadata";
    private final String mainMetadataName = "main_metadata";
    private final String mainMetadataBakName = mainMetadataName + ".bak";
    private final String reduceTimeName = "reduce_time";


    private PluginEnvironment() {
    }

    public static PluginEnvironment getInstance() {
        if (instance == null) {
            synchronized (PluginEnvironment.class) {
                if (instance == null) {
                    instance = new PluginEnvironment();
                }
            }
        }

        return instance;
    }

    /**
     * Needs PluginManager to already hold a Context. Failures are reported, not thrown, so callers
     * check isDirReady afterwards.
     */
    public void initDir() {
        Context context = PluginManager.getInstance().getContext();
        pluginDir = context.getDir(pluginDirName, Context.MODE_PRIVATE);
        try {
            FileUtils.makeDir(pluginDir);
            initialized = true;
        } catch (IOException e) {
            e.printStackTrace();
            PluginLogger.report(null, "init_dir", e, -1);
        } catch (Throwable e) {
            PluginLogger.report(null, "init_other", e, -1);
        }

        // Only builds the path; the cache folder itself is not created here.
        cacheDir = new File(PluginManager.getInstance().getContext().getCacheDir(), cacheDirName);
        // Combines the build fingerprint with the SDK level, so an OS update or a different build
        // yields a different value.
        fingerprint = Md5Utils.md5(Build.FINGERPRINT + ":" + Build.VERSION.SDK_INT);
        mainMetadataFile = new File(pluginDir, mainMetadataName);
        mainMetadataBakFile = new File(pluginDir, mainMetadataBakName);
    }

    public boolean isDirReady() {
        return initialized;
    }

    public String getCachePath() {
        return cacheDir.getAbsolutePath();
    }

    /**
     * Fills a fixed three-slot array without touching disk. For name "foo" and version "2": slot 0
     * is <pluginDir>/foo/2/plugin.apk, slot 1 is <pluginDir>/foo/2 and slot 2 is
     * <pluginDir>/foo/2/metadata. A null or empty name or version throws NullPointerException.
     */
    public File[] getPluginFiles(String pluginName, String version) {
        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(version)) {
            throw new NullPointerException("pluginName=" + pluginName + "， version=" + version);
        }
        File file = new File(pluginDir, pluginName);
        file = new File(file, version);
        File[] files = new File[3];
        files[0] = new File(file, apkName);
        files[1] = file;
        files[2] = new File(file, metadataName);
        return files;
    }

    /**
     * Passes the current fingerprint along with both files, so the resolver can check stored
     * metadata against this OS build.
     */
    public PluginTable readMainMetadata() throws ResolveMainMetadataException {
        return MainMetadataResolver.resolveWithFallback(mainMetadataFile, mainMetadataBakFile, fingerprint);
    }

    public void resetPlugins() {
        MainMetadataResolver.resetFile(mainMetadataFile);
    }

    public File getMainMetadataFile() {
        return mainMetadataFile;
    }

    public File getMainMetadataBakFile() {
        return mainMetadataBakFile;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public File getPluginDir() {
        return pluginDir;
    }

    /**
     * Returns a plain name string, not a path under any of the directories.
     */
    public String getReduceTimeKey() {
        return reduceTimeName;
    }
}
