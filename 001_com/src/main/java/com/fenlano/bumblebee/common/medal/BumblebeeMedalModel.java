/*
 * Serializable holder for one medal entry, filled by Gson from the JSON keys type, key, icon and
 * toast. DurationReportModel carries it under the key bubble. Its four string fields have plain
 * getters and setters with no checks.
 */
package com.fenlano.bumblebee.common.medal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 奖杯
 */
public class BumblebeeMedalModel implements Serializable {
    private static final long serialVersionUID = -1349346180298003510L;
    @SerializedName("type")
    private String type;
    @SerializedName("key")
    private String key;
    @SerializedName("icon")
    private String icon;
    @SerializedName("toast")
    private String toast;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
