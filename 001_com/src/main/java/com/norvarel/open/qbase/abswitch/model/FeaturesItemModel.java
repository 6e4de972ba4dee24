package com.norvarel.open.qbase.abswitch.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One feature switch: enabled when enable == 1, with an optional JSON config.
 */
public class FeaturesItemModel {

    @SerializedName("name")
    public String name;

    /**
     * A missing field parses as 0, so the switch is off.
     */
    @SerializedName("enable")
    public int enable;

    @SerializedName("use_exp_id")
    public String useExpId;

    @SerializedName("config")
    public JsonObject config;

    /**
     * Null when the server sent no config.
     */
    public JsonObject getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "FeaturesItemModel{name=" + name + ", enable=" + enable + ", useExpId=" + useExpId
                + ", config=" + config + "}";
    }
}
