/*
 * Keeps album settings in one private SharedPreferences file behind a lazily created process-wide
 * singleton. Configuration objects are serialized to JSON strings under two fixed keys, while
 * boolean flags share the same file under keys the caller supplies. Every write commits
 * synchronously, so values are on disk when the put or save method returns.
 */
package com.norvarel.platform.album.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.model.PublishData;
import com.norvarel.platform.album.model.TemplateDetail;

public class AlbumSettingsCache implements AlbumSettings {
    private static final String CACHED_SETTINGS_PREF_NAME = "album_design_shared_preferences";

    private static final String CACHED_SETTINGS_CUSTOM_MODEL_KEY = "album_custom_cached_settings";

    private static final String CACHED_SETTINGS_CLASSIC_MODEL_KEY = "album_classic_model_cached_settings";

    private Context appContext;

    private SharedPreferences preferences;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile AlbumSettingsCache instance;

    private AlbumSettingsCache(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity alive.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(CACHED_SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AlbumSettings getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (AlbumSettingsCache.class) {
            if (instance == null) {
                instance = new AlbumSettingsCache(context);
            }
        }

        return instance;
    }

    private SharedPreferences getPreferences() {
        // Reopens the preferences file when the field is null and a context is available.
        if (preferences == null && appContext != null) {
            preferences = appContext.getSharedPreferences(CACHED_SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
        }

        return preferences;
    }

    @Override
    public TemplateDetail getCustomSettings() {
        return null;
    }

    @Override
    public void saveCustomSettings(TemplateDetail templateDetail) {
        String value = JSONUtils.toJSON(templateDetail);
        // A null or empty serialization is stored as an empty string.
        putCachedString(CACHED_SETTINGS_CUSTOM_MODEL_KEY, TextUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public void saveClassicModelSettings(PublishData classicData) {
        String value = JSONUtils.toJSON(classicData);
        putCachedString(CACHED_SETTINGS_CLASSIC_MODEL_KEY, TextUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public PublishData getClassicModelSettings() {
        String value = getCachedString(CACHED_SETTINGS_CLASSIC_MODEL_KEY, "");
        return JSONUtils.toObj(value, PublishData.class);
    }

    public String getCachedString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putCachedString(String key, String value) {
        // commit writes on the calling thread and blocks until the change is persisted.
        getPreferences().edit().putString(key, value).commit();
    }

    @Override
    public boolean getCachedBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    @Override
    public void putCachedBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

}
