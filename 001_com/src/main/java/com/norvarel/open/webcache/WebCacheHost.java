package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.open.webcache.util.WebCacheConfig;

/**
 * Holds the application context and the report config of the web cache. init must run before
 * any report is made; until then the web cache counts as disabled.
 */
public class WebCacheHost {

    private static final WebCacheHost INSTANCE = new WebCacheHost();

    private Context context;
    private Config config;

    public static WebCacheHost getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, Config config) {
        // Keeps the application context, so an Activity passed in is not held. A null context
        // throws here.
        INSTANCE.context = context.getApplicationContext();
        // Null until init runs, so getConfig callers must handle null before that.
        INSTANCE.config = config;
    }

    /**
     * Enabled once init has run and the provider reports the cache on.
     */
    public static boolean isEnabled() {
        // Checks context, not config, as the sign that init has run.
        return INSTANCE.context != null && WebCacheConfig.isEnabled();
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final String app;
        private final String serverAddress;
        private final boolean sampledReport;
        private final int reportSampleRate;

        /**
         * reportSampleRate is the percentage of events kept when sampledReport is on.
         */
        public Config(String app, String serverAddress, boolean sampledReport, int reportSampleRate) {
            this.app = app;
            this.serverAddress = serverAddress;
            this.sampledReport = sampledReport;
            this.reportSampleRate = reportSampleRate;
        }

        public String getApp() {
            return app;
        }

        public String getServerAddress() {
            return serverAddress;
        }

        public boolean isSampledReport() {
            return sampledReport;
        }

        public int getReportSampleRate() {
            return reportSampleRate;
        }
    }
}
