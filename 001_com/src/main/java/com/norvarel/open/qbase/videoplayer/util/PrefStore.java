package com.norvarel.open.qbase.videoplayer.util;

import com.tencent.mmkv.MMKV;

/**
 * Static accessors over one MMKV instance with ID "_app_default_preference".
 */
public class PrefStore {

    /**
     * v is returned when the key is absent.
     */
    public static boolean getBoolean(String key, boolean v) {
        return getStore().decodeBool(key, v);
    }

    public static String getString(String key, String v) {
        return getStore().decodeString(key, v);
    }

    /**
     * A missing key yields "" rather than null.
     */
    public static String getString(String key) {
        // Callers can compare or concatenate the result without a null check.
        return getString(key, "");
    }

    public static void putString(String key, String v) {
        getStore().encode(key, v);
    }

    public static void putBoolean(String key, boolean v) {
        getStore().encode(key, v);
    }

    /**
     * Looks the instance up on every call. MMKV must be initialised before any method here runs.
     */
    private static MMKV getStore() {
        // Called on every access and never cached in a field.
        return MMKV.mmkvWithID("_app_default_preference", 1);
    }

}
