package com.fenlano.bumblebee.common.config;

/**
 * App-wide constants. HOST is the API server every request path is appended to.
 */
public class AppConstants {
    /**
     * Default API server. The Java system property "bumblebee.host" (a base URL such as
     * http://127.0.0.1:8080) replaces it, read when this class loads; the start answer's
     * server_host replaces it later through EnvConfig.setServerHost.
     */
    public static String HOST = System.getProperty("bumblebee.host", "https://api.example");

    /**
     * The bottom tabs the app knows how to show.
     */
    public static final String[] TABS = {"ring", "discover", "video", "task", "mine"};
}
