package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Manifest meta-data, phone brand checks and byte conversions for the socket frames.
 */
public class CommonUtils {
    /** The meta-data value as text, or null when absent. */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get(key);
            // Non-string values such as numbers come back as text, so numeric meta-data still
            // counts as present.
            return v == null ? null : String.valueOf(v);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMIUI() {
        // A non-empty MIUI version name means MIUI, also on phones not branded Xiaomi.
        return !TextUtils.isEmpty(Utils.getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static long longFrom8Bytes(byte[] bytes, int offset, boolean littleEndian) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Little-endian reads from the end: bytes {1,0,0,0,0,0,0,0} give 1 little-endian and
            // 1<<56 big-endian.
            int b = bytes[offset + (littleEndian ? 7 - i : i)] & 0xFF;
            v = (v << 8) | b;
        }
        return v;
    }

    public static int big_bytesToInt(byte[] bytes) {
        // Reads only the first four bytes, big-endian, the order WriteData writes its length in.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
