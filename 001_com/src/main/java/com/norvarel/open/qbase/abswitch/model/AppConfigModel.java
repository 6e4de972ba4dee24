package com.norvarel.open.qbase.abswitch.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of the getFlags response: the feature map keyed by name and the AB result.
 */
public class AppConfigModel {

    @SerializedName("features")
    public JsonObject features;

    @SerializedName("ab_result")
    public AbResult abResult;

    /**
     * Gson leaves abResult and testIds null when they are absent.
     */
    public static class AbResult {
        @SerializedName("test_ids")
        public List<String> testIds;
    }
}
