package com.norvarel.open.webcache.core;

import android.text.TextUtils;

import com.norvarel.open.webcache.model.OfflineEntry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The offline packages known to the app, each under the url pattern it serves.
 */
public class OfflineManager {

    private static final OfflineManager INSTANCE = new OfflineManager();

    /**
     * Insertion order decides which pattern wins when several match one url. Putting a pattern
     * again replaces its entry but keeps its first position.
     */
    private final Map<String, OfflineEntry> entries = new LinkedHashMap<>();

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putEntry(String urlPattern, OfflineEntry entry) {
        entries.put(urlPattern, entry);
    }

    /**
     * The entry of the first pattern found in url, or null.
     */
    public synchronized OfflineEntry findEntry(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (Map.Entry<String, OfflineEntry> e : entries.entrySet()) {
            // Substring match, not prefix: the pattern "a.com/x" also matches "b.com/?r=a.com/x".
            if (url.contains(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    public synchronized Set<String> getUrlPatterns() {
        // A copy, so callers can iterate without the lock. A HashSet loses the insertion order.
        return new java.util.HashSet<>(entries.keySet());
    }
}
