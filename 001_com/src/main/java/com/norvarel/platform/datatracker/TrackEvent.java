package com.norvarel.platform.datatracker;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.NetworkUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * One tracked event: its fields plus the log id, time, app version and network it was made
 * with. dbId is the row id once it has been stored (0 before).
 */
public class TrackEvent {
    private long dbId;
    private final String logId;
    private final long eventTime;
    private final String versionName;
    private final String versionCode;
    private final String networkType;
    private final Map<String, Object> data;
    private String json;

    /**
     * Version, network and time are taken now, when the event is made, not when it is posted.
     */
    public TrackEvent(Map<String, Object> data) {
        this.data = data;
        this.logId = UUID.randomUUID().toString();
        this.eventTime = System.currentTimeMillis();
        this.versionName = DtuUtils.getVersionName();
        this.versionCode = String.valueOf(DtuUtils.getVersionCode());
        // The network is "0" when no App is set.
        this.networkType = App.get() == null ? "0" : String.valueOf(NetworkUtil.getNetworkType(App.get()));
    }

    /**
     * An event read back from storage; json is what toJson gave when it was stored.
     */
    public TrackEvent(long dbId, String logId, String versionName, String versionCode, long eventTime,
                      String networkType, String json) {
        this.dbId = dbId;
        this.logId = logId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.eventTime = eventTime;
        this.networkType = networkType;
        this.data = null;
        this.json = json;
    }

    public long getDbId() {
        return dbId;
    }

    public String getLogId() {
        return logId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * The "cmd" field of the event, or null.
     */
    public String getCmd() {
        try {
            // A stored event has no map, so its cmd is read back by parsing its JSON.
            Object cmd = data != null ? data.get("cmd") : new JSONObject(toJson()).opt("cmd");
            return cmd == null ? null : String.valueOf(cmd);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        // Built once and cached. A stored event keeps the JSON it was saved with.
        if (json == null) {
            JSONObject object = new JSONObject();
            try {
                if (data != null) {
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        Object value = entry.getValue();
                        // Nested maps become JSON objects; extend_info is sent this way.
                        object.put(entry.getKey(), value instanceof Map ? new JSONObject((Map) value) : value);
                    }
                }
                // Written after the data fields, so these keys replace any data entries of the
                // same name.
                object.put("log_id", logId);
                object.put("event_time", eventTime);
                object.put("version_name", versionName);
                object.put("version_code", versionCode);
                object.put("network", networkType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            json = object.toString();
        }
        return json;
    }
}
