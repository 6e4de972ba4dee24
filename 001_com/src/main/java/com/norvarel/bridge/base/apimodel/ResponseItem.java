package com.norvarel.bridge.base.apimodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class ResponseItem {
    public int errcode;
    public String errmsg;
    public Object data;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("errcode", errcode);
            json.put("errmsg", errmsg == null ? "" : errmsg);
            json.put("data", toJsonValue(data));
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map) value);
        }
        if (value instanceof String) {
            // A string that looks like a JSON object or array is embedded as one. If it fails to
            // parse, the original string is sent instead.
            String s = ((String) value).trim();
            try {
                if (s.startsWith("{")) {
                    return new JSONObject(s);
                }
                if (s.startsWith("[")) {
                    return new JSONArray(s);
                }
            } catch (Exception ignored) {
            }
        }
        // Null data becomes an empty string.
        return value == null ? "" : value;
    }
}
