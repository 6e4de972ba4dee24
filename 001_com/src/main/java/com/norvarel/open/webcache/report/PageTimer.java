package com.norvarel.open.webcache.report;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Start time of each page being loaded, by url.
 */
public class PageTimer {
    private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    public void start(String url) {
        // url must not be null: ConcurrentHashMap rejects null keys. A second start for the same
        // url overwrites the first time.
        startTimes.put(url, SystemClock.elapsedRealtime());
    }

    /**
     * 0 when the page was never started.
     */
    public long getStartTime(String url) {
        // Times come from elapsedRealtime, so durations are unaffected by changes to the wall
        // clock.
        Long start = url == null ? null : startTimes.get(url);
        return start == null ? 0 : start;
    }

    public void remove(String url) {
        if (url != null) {
            startTimes.remove(url);
        }
    }
}
