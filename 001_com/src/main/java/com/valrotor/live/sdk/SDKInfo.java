package com.valrotor.live.sdk;

/** The plugins this SDK drives, and the bridge version each is built against. */
public class SDKInfo {
    /**
     * Each version belongs to the name with the same suffix, e.g. VERSION_QLOVE to NAME_QLOVE.
     */
    public static final String NAME_QLOVE = "qlove";
    public static final String NAME_UQULIVE = "uqulive";
    public static final String VERSION_QLOVE = "1.0.0";
    public static final String VERSION_UQULIVE = "1.0.0";
}
