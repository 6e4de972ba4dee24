package com.norvarel.framework.http.model;

/**
 * Download progress: bytes received of total (-1 when unknown).
 */
public class ProgressUpdateEvent {
    public final long bytes;
    /**
     * -1 means the length is unknown, so check it before dividing bytes by total.
     */
    public final long total;

    public ProgressUpdateEvent(long bytes, long total) {
        this.bytes = bytes;
        this.total = total;
    }
}
