package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.framework.core.common.App;

/**
 * Small key-value stores, one per id, kept in SharedPreferences files named "mmkv_&lt;id&gt;".
 */
public class MmkvUtil {
    /**
     * The store used by the overloads that take no id.
     */
    private static final String DEFAULT_ID = "default";
    private static final MmkvUtil INSTANCE = new MmkvUtil();

    public static MmkvUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store(String id) {
        // Needs App.get() to be non-null. Each id has its own file, e.g. "user" maps to
        // "mmkv_user".
        return App.get().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return getString(DEFAULT_ID, key, def);
    }

    public String getString(String id, String key, String def) {
        return store(id).getString(key, def);
    }

    public void putString(String key, String value) {
        putString(DEFAULT_ID, key, value);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String id, String key, String value) {
        if (value == null) {
            // apply updates memory at once and writes to disk later.
            store(id).edit().remove(key).apply();
        } else {
            store(id).edit().putString(key, value).apply();
        }
    }
}
