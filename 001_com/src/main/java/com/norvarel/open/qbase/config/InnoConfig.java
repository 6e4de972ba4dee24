package com.norvarel.open.qbase.config;

import com.norvarel.open.qbase.core.QBaseSdk;

/**
 * The settings the Inno SDK is started with: the app id and report topic that QBaseSdk read from
 * the manifest.
 */
public class InnoConfig {
    private final String appId;
    private final String topic;

    private InnoConfig(String appId, String topic) {
        this.appId = appId;
        this.topic = topic;
    }

    /**
     * Read at each call, so values read before QBaseSdk.init are the initial empty strings.
     */
    public static InnoConfig get() {
        return new InnoConfig(QBaseSdk.getAppId(), QBaseSdk.getTopic());
    }
}
