/*
 * Keeps feature switches as string pairs in a static cache fed from two sources. loadConfigs
 * replays the JSON saved in preferences on a pool thread, then requests the remote config. Its
 * reply passes through RemoteConfigCallback and ParseResponseTask to saveConfigs, which writes it
 * back to preferences and merges it. Both sources go through mergeConfigs, which skips every key
 * getFeature read while loaded was false.
 */
package com.norvarel.feed.video.feature;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.json.JsonObjectMap;
import com.norvarel.feed.video.json.JsonStringParser;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.http.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureConfigManager {

    private final static String TAG = FeatureConfigManager.class.getSimpleName();

    /**
     * 功能开关缓存 Map
     */
    private final static Map<String, String> configCache = new ConcurrentHashMap<>();

    /**
     * Keys read while loaded was false. Entries are added but never removed in this class, so
     * those keys stay frozen across later loads too.
     */
    private final List<String> pendingKeys = Collections.synchronizedList(new ArrayList<String>());

    private volatile boolean loaded;

    public void loadConfigs() {
        Application application = FeedConfig.getApplication();
        if (application == null) {
            return;
        }

        String configs = PreferenceUtil.getString(application, "key_video_feed_feature_configs");
        if (!TextUtils.isEmpty(configs)) {
            ThreadPool.getInstance().execute(new CachedConfigTask(this, configs));
        }

        // Reset before the request, so any read from now until the remote merge is recorded in
        // pendingKeys.
        loaded = false;

        HttpUtils.requestGetDefault(application, 800012, FeedDisplayUtils.buildCommonParams().build(), new RemoteConfigCallback(this));
    }

    final void onCachedConfigs(String configs) {
        applyCachedConfig(configs);
    }

    final void onRemoteResult(boolean success, int code, int requestCode, String message, Object response) {
        // Success and code are not examined here; onResponse keeps only a JsonObject response.
        ThreadPool.getInstance().execute(new ParseResponseTask(this, response));
    }

    final void onResponse(Object response) {
        if (response instanceof JsonObject) {
            saveConfigs((JsonObject) response);
        }
    }

    private void applyCachedConfig(@NonNull String configs) {
        Map<String, String> map = new JsonStringParser(configs).parseToMap();
        mergeConfigs(map);
    }

    private void saveConfigs(@Nullable JsonObject configsJson) {
        if (configsJson == null) {
            return;
        }

        Application application = FeedConfig.getApplication();
        if (application != null) {
            PreferenceUtil.putString(application, "key_video_feed_feature_configs", configsJson.toString());
        }

        Map<String, String> map = new JsonObjectMap(configsJson).toMap();
        mergeConfigs(map);

        loaded = true;
    }

    // Keys already read before the remote load finished keep their current value
    private void mergeConfigs(@Nullable Map<String, String> map) {
        if (map != null) {
            // Iterating a synchronized list needs the list's lock held by the caller, or a
            // concurrent add can throw ConcurrentModificationException.
            synchronized (pendingKeys) {
                for (String key : pendingKeys) {
                    // Example: getFeature("a") returns null before the cached task runs, so the
                    // cached and remote values of "a" are both dropped and "a" stays null.
                    map.remove(key);
                }
            }

            configCache.putAll(map);
        }
    }

    @Nullable
    public String getFeature(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String config = configCache.get(key);

        if (!loaded && !pendingKeys.contains(key)) {
            pendingKeys.add(key);
        }

        return config;
    }

}
