package com.norvarel.open.webcache;

/**
 * Host-side settings of the web cache, found through ServiceLocator.
 */
public interface WebCacheProvider {
    /**
     * Takes no url, so it switches the cache on or off for every page.
     */
    boolean isEnabled();

    String getBaseUrl();

    boolean isOfflineMode();

    boolean isPreloadEnabled();

    int getMaxCacheSize();

    String getVersion();
}
