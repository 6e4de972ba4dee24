/*
 * Collects string pairs in a HashMap and `build()` writes them as one JSON object string. Null or
 * empty keys are dropped and null values become "". An empty builder gives "", not "{}", and so
 * does an error.
 */
package com.fenlano.bumblebee.common.util;

import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringJsonBuilder {
    private HashMap<String, String> params;

    private StringJsonBuilder(){
        MethodBeat.i(3175);
        params = new HashMap<>();
        MethodBeat.o(3175);
    }

    public static StringJsonBuilder create() {
        MethodBeat.i(3176);
        StringJsonBuilder builder = new StringJsonBuilder();
        MethodBeat.o(3176);
        return builder;
    }

    /**
     * Adding the same key again overwrites the earlier value.
     */
    public StringJsonBuilder put(String key, String value){
        MethodBeat.i(3177);
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            this.params.put(key, value);
        }
        MethodBeat.o(3177);
        return this;
    }

    public String build(){
        MethodBeat.i(3178);
        // An empty map skips the JSON step and ends at the final return of "".
        if (params != null && !params.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject();
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                        jsonObject.put(entry.getKey(), entry.getValue());
                }

                String jsonString = jsonObject.toString();
                MethodBeat.o(3178);
                return jsonString;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MethodBeat.o(3178);
        return "";
    }

    /**
     * Returns the builder's own map, so changes made through it show up in later `build` calls.
     */
    public HashMap<String, String> getParams(){
        return params;
    }
}
