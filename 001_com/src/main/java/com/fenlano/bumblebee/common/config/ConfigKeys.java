package com.fenlano.bumblebee.common.config;

/**
 * Preference keys of the start-up config.
 */
public final class ConfigKeys {
    /** JSON of the start model's common_android block. */
    public static final String COMMON_KEY = "key_common_android";

    /**
     * Holds constants only, so it is never instantiated.
     */
    private ConfigKeys() {
    }
}
