/*
 * Parses a JSON string into a Gson JsonObject through JSONUtils and flattens it with JsonObjectMap
 * into string pairs. If JSONUtils returns null, parseToMap returns null as well.
 */
package com.norvarel.feed.video.json;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.Map;

public class JsonStringParser {
    private String json;

    public JsonStringParser(String json) {
        this.json = json;
    }

    public Map<String, String> parseToMap() {
        MethodBeat.i(4502);
        JsonObject jsonObject = JSONUtils.toObj(json, JsonObject.class);
        Map<String, String> map = new JsonObjectMap(jsonObject).toMap();
        MethodBeat.o(4502);
        return map;
    }
}
