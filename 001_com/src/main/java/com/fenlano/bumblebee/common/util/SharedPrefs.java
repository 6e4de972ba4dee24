/*
 * Stores key/value settings in one MMKV store named "_preference", reached through a single shared
 * instance. `init` must run before `getInstance` or any getter or setter, because the store is
 * only opened there. Typed getters return the given default, or false, null or 0, when a key is
 * absent. Each put and remove commits straight away and returns this, so calls can chain. Objects
 * are saved as JSON strings and read back with `getObject`.
 */
package com.fenlano.bumblebee.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.tencent.mmkv.MMKV;

public class SharedPrefs {
    private MMKV mmkv;

    /**
     * Set by `init` to the context it was given, and left null on an instance that `init` never
     * filled.
     */
    public Context context;

    /**
     * Returns null until `init` has run.
     */
    public static synchronized SharedPrefs getInstance() {
        return instance;
    }

    private static SharedPrefs instance;

    /**
     * Each call builds a new instance and replaces the old one. The store's root folder is "mmkv"
     * under the app's files directory, and the native library is loaded through ReLinker with this
     * context.
     */
    public static void init(final Context context) {
        MethodBeat.i(3180);
        instance = new SharedPrefs();
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String s) {
                MethodBeat.i(3179);
                ReLinker.loadLibrary(context, s);
                MethodBeat.o(3179);
            }
        });
        instance.mmkv = MMKV.mmkvWithID("_preference", 1);
        instance.context = context;
        MethodBeat.o(3180);
    }


    public boolean getBoolean(String key, boolean def) {
        MethodBeat.i(3181);
        boolean value = mmkv.getBoolean(key, def);
        MethodBeat.o(3181);
        return value;
    }

    public boolean getBoolean(String key) {
        MethodBeat.i(3182);
        boolean value = mmkv.getBoolean(key, false);
        MethodBeat.o(3182);
        return value;
    }

    public String getString(String key, String def) {
        MethodBeat.i(3183);
        String value = mmkv.getString(key, def);
        MethodBeat.o(3183);
        return value;
    }

    /**
     * Defaults to null, which `getObject` treats as "no value".
     */
    public String getString(String key) {
        MethodBeat.i(3184);
        String value = mmkv.getString(key, null);
        MethodBeat.o(3184);
        return value;
    }

    public int getInt(String key, int def) {
        MethodBeat.i(3185);
        int value = mmkv.getInt(key, def);
        MethodBeat.o(3185);
        return value;
    }

    public long getLong(String key, long def) {
        MethodBeat.i(3186);
        long value = mmkv.getLong(key, def);
        MethodBeat.o(3186);
        return value;
    }

    public long getLongOrZero(String key) {
        MethodBeat.i(3187);
        long value = mmkv.getLong(key, 0L);
        MethodBeat.o(3187);
        return value;
    }

    /**
     * Commits after every write, so each setter persists on its own with no batching.
     */
    public SharedPrefs putString(String key, String value) {
        MethodBeat.i(3188);
        mmkv.putString(key, value);
        mmkv.commit();
        MethodBeat.o(3188);
        return this;
    }

    public SharedPrefs putInt(String key, int value) {
        MethodBeat.i(3189);
        mmkv.putInt(key, value);
        mmkv.commit();
        MethodBeat.o(3189);
        return this;
    }

    public SharedPrefs putLong(String key, long value) {
        MethodBeat.i(3190);
        mmkv.putLong(key, value);
        mmkv.commit();
        MethodBeat.o(3190);
        return this;
    }

    public SharedPrefs putBoolean(String key, boolean value) {
        MethodBeat.i(3191);
        mmkv.putBoolean(key, value);
        mmkv.commit();
        MethodBeat.o(3191);
        return this;
    }

    // Stores the object as JSON; null values are ignored
    public void putObject(String key, Object value) {
        MethodBeat.i(3192);
        // A null value leaves any value already stored under the key in place.
        if (value == null) {
            MethodBeat.o(3192);
            return;
        }
        String jsonString = JSONUtils.toJson(value);
        putString(key, jsonString);
        MethodBeat.o(3192);
    }

    /**
     * Returns null when the key is missing or holds "". Otherwise the result is whatever
     * `JSONUtils.fromJson` gives for the type asked for.
     */
    public <T> T getObject(String key, Class<T> tClass) {
        MethodBeat.i(3193);
        String jsonString = getString(key);
        T result;
        if (!TextUtils.isEmpty(jsonString)) {
            result = JSONUtils.fromJson(jsonString, tClass);
        } else {
            result = null;
        }
        MethodBeat.o(3193);
        return result;
    }

    public SharedPrefs remove(String key) {
        MethodBeat.i(3194);
        mmkv.remove(key);
        mmkv.commit();
        MethodBeat.o(3194);
        return this;
    }
}
