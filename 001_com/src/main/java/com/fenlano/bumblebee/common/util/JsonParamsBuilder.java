/*
 * Collects key/value pairs and key/array pairs in two maps, then `build()` turns them into one
 * JSON object string. Calls chain through `put` and `putArray`, and `build()` can be called any
 * number of times. Because both maps are HashMaps, key order in the output is not the insertion
 * order.
 */
package com.fenlano.bumblebee.common.util;

import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamsBuilder {
    /**
     * Holds scalar values by key. It is created in the constructor, so `put` reuses it.
     */
    private HashMap<String, Object> params;
    /**
     * Holds array values by key. It stays null until the first `putArray`, and `build` checks for
     * that.
     */
    private HashMap<String,Object[]> arrayParams;

    private JsonParamsBuilder() {
        MethodBeat.i(3170);
        params = new HashMap<>();
        MethodBeat.o(3170);
    }

    public static JsonParamsBuilder create() {
        MethodBeat.i(3171);
        JsonParamsBuilder builder = new JsonParamsBuilder();
        MethodBeat.o(3171);
        return builder;
    }

    public JsonParamsBuilder put(String key, Object values) {
        MethodBeat.i(3172);
        if (this.params == null) {
            params = new HashMap<>();
        }

        // Null or empty keys are dropped. A null value is stored as "", so `put("a", null)` gives
        // {"a":""} and not a missing key.
        if (!TextUtils.isEmpty(key)) {
            if (values == null) {
                values = "";
            }
            params.put(key, values);
        }
        MethodBeat.o(3172);
        return this;
    }

    public JsonParamsBuilder putArray(String key, Object[] values) {
        MethodBeat.i(3173);
        if (this.arrayParams == null) {
            arrayParams = new HashMap<>();
        }

        // Null arrays are dropped. An empty array is kept and comes out as [].
        if (!TextUtils.isEmpty(key) && values != null) {
            arrayParams.put(key, values);
        }

        MethodBeat.o(3173);
        return this;
    }

    /**
     * Writes scalars first and then arrays. If the same key is in both maps, the array replaces
     * the scalar: `put("a", 1)` with `putArray("a", {2})` gives {"a":[2]}. With nothing added, the
     * result is "{}".
     */
    public String build() {
        MethodBeat.i(3174);
        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (params != null && !params.isEmpty()) {
                Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            if (arrayParams != null && !arrayParams.isEmpty()) {
                Iterator<Map.Entry<String, Object[]>> iterator = arrayParams.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, Object[]> entry = iterator.next();
                    JSONArray jsonArray = new JSONArray();
                    Object[] values = entry.getValue();
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            jsonArray.put(values[i]);
                        }
                    }

                    jsonObject.put(entry.getKey(), jsonArray);
                }
            }

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MethodBeat.o(3174);
        return jsonString;
    }
}
