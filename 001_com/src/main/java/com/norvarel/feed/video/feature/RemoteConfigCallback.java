/*
 * HTTP callback for the remote config request that forwards every result field unchanged to
 * FeatureConfigManager.onRemoteResult, which moves parsing onto a pool thread.
 */
package com.norvarel.feed.video.feature;

import com.norvarel.http.HttpUtils;

final class RemoteConfigCallback implements HttpUtils.RequestCallback2 {
    private final FeatureConfigManager manager;

    RemoteConfigCallback(FeatureConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean success, int code, int requestCode, String message, Object response) {
        manager.onRemoteResult(success, code, requestCode, message, response);
    }
}
