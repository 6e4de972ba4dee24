/*
 * Reads web cache settings from the WebCacheProvider registered with ServiceLocator. When no
 * provider is available it falls back to defaults: disabled, an empty base URL and version, no
 * offline mode or preload, and a maximum cache size of 100.
 */
package com.norvarel.open.webcache.util;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.webcache.WebCacheProvider;

public class WebCacheConfig {

    private static WebCacheProvider sService;

    /**
     * Caches the provider after the first successful lookup. A failed lookup returns null without
     * caching, so the next call tries again.
     */
    private static WebCacheProvider getService() {
        if (sService != null) {
            return sService;
        }

        try {
            sService = ServiceLocator.getService(WebCacheProvider.class);
            return sService;
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static boolean isEnabled() {
        WebCacheProvider service = getService();
        // Being enabled also requires a non-empty base URL.
        return service != null && service.isEnabled() && !TextUtils.isEmpty(service.getBaseUrl());
    }

    public static String getBaseUrl() {
        WebCacheProvider service = getService();
        return service == null ? "" : service.getBaseUrl();
    }

    public static boolean isOfflineMode() {
        WebCacheProvider service = getService();
        return service == null ? false : service.isOfflineMode();
    }

    public static boolean isPreloadEnabled() {
        WebCacheProvider service = getService();
        return service == null ? false : service.isPreloadEnabled();
    }

    public static int getMaxCacheSize() {
        WebCacheProvider service = getService();
        return service == null ? 100 : service.getMaxCacheSize();
    }

    public static String getVersion() {
        WebCacheProvider service = getService();
        return service == null ? "" : service.getVersion();
    }
}
