package com.norvarel.open.qbase.abswitch.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the features object ({name: {enable, use_exp_id, config}}) into models keyed by name.
 */
public class FeatureJsonParser {
    private final JsonObject root;

    public FeatureJsonParser(JsonObject root) {
        this.root = root;
    }

    /**
     * A null root gives null, not an empty map. Entries that are not objects are skipped.
     */
    public Map<String, FeaturesItemModel> parse() {
        if (root == null) {
            return null;
        }
        Gson gson = new Gson();
        Map<String, FeaturesItemModel> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (entry.getValue() == null || !entry.getValue().isJsonObject()) {
                continue;
            }
            FeaturesItemModel model = gson.fromJson(entry.getValue(), FeaturesItemModel.class);
            // The map key wins over any "name" inside the entry.
            model.name = entry.getKey();
            result.put(entry.getKey(), model);
        }
        return result;
    }
}
