package com.norvarel.framework.core.utils;

import android.content.Context;

import com.norvarel.framework.core.common.AppPaths;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    public static String getRootPath() {
        return AppPaths.ROOT_PATH;
    }

    public static boolean createDir(String path) {
        return makeDirs(new File(path));
    }

    public static boolean makeDirs(String path) {
        return makeDirs(new File(path));
    }

    public static boolean makeDirs(File dir) {
        // An existing directory counts as success. Null, or a regular file sitting at the path,
        // gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean isFileExists(String path) {
        // Null or "" gives false without touching the disk.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete removes only empty directories. A null listing is
        // treated as no children.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result covers only this entry, not its children.
        return file.delete();
    }

    /**
     * Size of the internal and external cache directories, e.g. "12.3MB".
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable; sizeOf counts that
        // as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    /**
     * Empties the directory but keeps the directory itself.
     */
    private static void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * Units step by 1024, e.g. 1536 bytes gives "1.5KB". Locale.US keeps a dot as the decimal
     * separator.
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fGB", bytes / (1024f * 1024 * 1024));
    }
}
