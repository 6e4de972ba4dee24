/*
 * Flattens a Gson JsonObject one level deep into a map of strings. Primitives become their string
 * value, while arrays and objects become their JSON text; for example, {"a":1,"b":{"c":2}} gives
 * a="1" and b="{\"c\":2}". A null object yields null, and an exception part way through returns
 * the entries collected so far.
 */
package com.norvarel.feed.video.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JsonObjectMap {
    private static final String TAG;

    static {
        MethodBeat.i(4501);
        TAG = JsonObjectMap.class.getSimpleName();
        MethodBeat.o(4501);
    }

    private JsonObject json;

    public JsonObjectMap(JsonObject json) {
        this.json = json;
    }

    public Map<String, String> toMap() {
        MethodBeat.i(4500);
        // The map is allocated before the null check, but a null object still returns null rather
        // than an empty map.
        Map<String, String> result = new HashMap<>(16);
        if (json == null) {
            MethodBeat.o(4500);
            return null;
        }
        // Any exception is swallowed, so callers may get a partial map and no sign of the failure.
        try {
            Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                JsonElement element = entry.getValue();
                // A JSON null is a JsonNull element, not a Java null, so it passes this check and
                // is stored as the text "null".
                if (element != null) {
                    // Plain values are kept as their text; nested objects stay serialized.
                    result.put(key, element.isJsonPrimitive() ? element.getAsString() : element.toString());
                }
            }
        } catch (Throwable e) {
        }
        MethodBeat.o(4500);
        return result;
    }
}
