package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.open.webcache.core.OfflineManager;
import com.norvarel.open.webcache.model.OfflineEntry;
import com.norvarel.open.webcache.util.WebCacheConfig;

public class OfflineChecker {

    /**
     * A page is served from its offline package when the cache is on, a package covers the url,
     * it is downloaded and its offline use is not disabled.
     */
    public static boolean shouldIntercept(Context context, String url) {
        // A null context or a disabled cache means the page is loaded from the network.
        if (context == null || !WebCacheConfig.isEnabled()) {
            return false;
        }
        OfflineEntry entry = OfflineManager.getInstance().findEntry(url);
        // A newly built OfflineEntry has downloaded set to false, so it is not served until
        // setDownloaded(true) is called.
        return entry != null && entry.isDownloaded() && !entry.isOfflineDisabled();
    }
}
