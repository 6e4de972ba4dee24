/*
 * Process-wide switch lookup over one FeatureConfigManager: refresh starts a load, and
 * isEnabledOrDefault turns a stored string into a boolean.
 */
package com.norvarel.feed.video.feature;

import android.text.TextUtils;

/**
 * 逻辑开关配置管理
 */
public class FeedStateManager {

    private FeatureConfigManager manager;

    /**
     * Holder idiom: the instance is built on the first call, and class initialisation makes that
     * thread-safe.
     */
    public static FeedStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FeedStateManager INSTANCE = new FeedStateManager();
    }

    private FeedStateManager() {
        manager = new FeatureConfigManager();
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (manager != null) {
            // 加载配置信息
            manager.loadConfigs();
        }
    }

    /**
     * 默认关闭的功能,如果刷新时没返回则关闭此功能
     */
    public boolean isEnabled(String featureKey) {
        return isEnabledOrDefault(featureKey, false);
    }

    /**
     * 判断特定功能是否开启
     */
    public boolean isEnabledOrDefault(String featureKey, boolean defaultValue) {
        String value = manager == null ? null : manager.getFeature(featureKey);
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean gives true only for "true" in any letter case, so a stored "1"
                // yields false rather than defaultValue.
                defaultValue = Boolean.parseBoolean(value);
            } catch (Throwable throwable) {
                // ignored
            }
        }

        return defaultValue;
    }
}
