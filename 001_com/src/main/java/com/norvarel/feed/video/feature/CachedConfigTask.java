/*
 * Runnable that hands the config JSON string saved in preferences to FeatureConfigManager on the
 * pool thread that runs it.
 */
package com.norvarel.feed.video.feature;

final class CachedConfigTask implements Runnable {
    private final FeatureConfigManager manager;
    private final String rawConfigs;

    CachedConfigTask(FeatureConfigManager manager, String rawConfigs) {
        this.manager = manager;
        this.rawConfigs = rawConfigs;
    }

    @Override
    public void run() {
        //在子线程中执行
        manager.onCachedConfigs(rawConfigs);
    }
}
