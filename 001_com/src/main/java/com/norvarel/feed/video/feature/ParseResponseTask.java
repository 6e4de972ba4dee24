/*
 * Runnable that passes a remote config response to FeatureConfigManager.onResponse on a pool
 * thread, away from the HTTP callback's thread.
 */
package com.norvarel.feed.video.feature;

final class ParseResponseTask implements Runnable {
    private final FeatureConfigManager manager;
    private final Object response;

    ParseResponseTask(FeatureConfigManager manager, Object response) {
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        //子线程
        manager.onResponse(response);
    }
}
