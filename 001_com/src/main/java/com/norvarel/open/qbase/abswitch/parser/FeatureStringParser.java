package com.norvarel.open.qbase.abswitch.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.Map;

/**
 * Parses the features object saved as text; gives null when the text is not a JSON object.
 */
public class FeatureStringParser {
    private final String text;

    public FeatureStringParser(String text) {
        this.text = text;
    }

    /**
     * Malformed, empty or non-object text gives null rather than throwing.
     */
    public Map<String, FeaturesItemModel> parse() {
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? new FeatureJsonParser(element.getAsJsonObject()).parse() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
