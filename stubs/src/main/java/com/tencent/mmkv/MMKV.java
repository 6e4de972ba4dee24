package com.tencent.mmkv;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Stand-in for Tencent MMKV (its native library cannot load under Robolectric). Each MMKV id is
 * kept in a SharedPreferences file of the application, "mmkv_" + id; writes are applied at once.
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private final SharedPreferences prefs;

    /** Loads the native library in the real MMKV; the stand-in has none to load. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(String dir, LibLoader loader) {
        rootDir = dir;
        return rootDir;
    }

    /**
     * The mode is ignored here; real MMKV shares MULTI_PROCESS_MODE data between processes, which
     * a private SharedPreferences file does not.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        Application app = ActivityThread.currentApplication();
        return new MMKV(app.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public MMKV putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    /** Writes are already applied; kept for callers of the SharedPreferences.Editor form. */
    public boolean commit() {
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        putString(key, value);
        return true;
    }

    public boolean encode(String key, boolean value) {
        putBoolean(key, value);
        return true;
    }

    public String[] allKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.toArray(new String[0]);
    }

    /**
     * Does nothing here; the real close releases the instance.
     */
    public void close() {
    }
}
