package com.norvarel.cydarex.lib.statistic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Turns a JSON object into nested maps and lists, for tracking extras. */
public class JsonMapParser {
    public static Map<String, Object> parse(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        // A null object gives an empty, mutable map, never null.
        if (json == null) {
            return map;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, convert(json.opt(key)));
        }
        return map;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            return parse((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Array elements are converted too, so objects nested inside arrays also become
                // maps.
                list.add(convert(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null so readers need no org.json check; strings, numbers
        // and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
