package com.norvarel.open.webcache.prometheus;

import com.norvarel.platform.datatracker.TrackEvent;

import java.util.Map;

/**
 * A web cache report event for the Prometheus trackers.
 */
public class PrometheusEvent extends TrackEvent {

    public PrometheusEvent(Map<String, Object> data) {
        super(data);
    }

    /**
     * Rebuilds an event from stored columns, including its database row id.
     */
    public PrometheusEvent(long dbId, String logId, String versionName, String versionCode, long eventTime,
                           String networkType, String json) {
        super(dbId, logId, versionName, versionCode, eventTime, networkType, json);
    }
}
