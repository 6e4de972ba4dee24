/*
 * Collects report parameters as strings in a HashMap through chained put calls. getParams hands
 * out that same live map, which the EventReporter methods then send or extend.
 */
package com.norvarel.feed.video.utils;

import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

public class ParamsBuilder {
    private HashMap<String, String> params;

    private ParamsBuilder() {
        MethodBeat.i(4706);
        params = new HashMap<>();
        MethodBeat.o(4706);
    }

    public static ParamsBuilder create() {
        MethodBeat.i(4707);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        MethodBeat.o(4707);
        return paramsBuilder;
    }

    public ParamsBuilder putInt(String key, int value) {
        MethodBeat.i(4708);
        // The typed puts convert their value with toString and go through putString, so every
        // stored value is a decimal or true/false string.
        ParamsBuilder paramsBuilder = putString(key, Integer.toString(value));
        MethodBeat.o(4708);
        return paramsBuilder;
    }

    public ParamsBuilder putBoolean(String key, boolean value) {
        MethodBeat.i(4709);
        ParamsBuilder paramsBuilder = putString(key, Boolean.toString(value));
        MethodBeat.o(4709);
        return paramsBuilder;
    }

    public ParamsBuilder putLong(String key, long value) {
        MethodBeat.i(4710);
        ParamsBuilder paramsBuilder = putString(key, Long.toString(value));
        MethodBeat.o(4710);
        return paramsBuilder;
    }

    public ParamsBuilder putString(String key, String value) {
        MethodBeat.i(4711);
        if (params == null) {
            params = new HashMap<>();
        }
        // Empty or null keys are skipped without error, and a null value is stored as an empty
        // string. A repeated key overwrites the earlier value.
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            params.put(key, value);
        }
        MethodBeat.o(4711);
        return this;
    }

    /**
     * Returns the internal map, not a copy, so later puts on this builder show up in a map already
     * handed out.
     */
    public HashMap<String, String> getParams() {
        return params;
    }
}
