/*
 * Picks a cache directory for the player. The external app cache is used when preferExternal is
 * set and storage is mounted. Otherwise it falls back to the app's internal cache, and if that is
 * null, to a path built from the files dir and package name. getVideoCacheDir always prefers
 * external and names the "video-caches" child of the chosen directory.
 */
package com.norvarel.open.qbase.videoplayer.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import com.norvarel.platform.log.Logger;

public class CacheDirs {

    public static File getCacheFile(Context context, String child) {
        File file = getCacheDirectory(context, true);
        // Only builds the File; the child itself is not created here.
        return new File(file, child);
    }

    public static File getVideoCacheDir(Context context) {
        return getCacheFile(context, "video-caches");
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            // If this throws a NullPointerException, the state stays empty, which is treated as
            // not mounted.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException ignored) {
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // A null from the external step means storage was unmounted or the folder could not be
        // made, so the internal cache is used.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
            Logger.error("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getExternalCacheDir(Context context) {
        // Builds Android/data/<package>/cache on external storage and creates it if absent; null
        // on failure so the caller falls back.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger.error("Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }

}
