/*
 * Carries the splash-screen ad settings that Gson fills from the enable, time and ad_id keys: a
 * flag, a display time as an int and a slot id string. Missing keys leave false, 0 and null.
 */
package com.fenlano.bumblebee.start.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：启动页的广告配置
 */
public class StartAdModel implements Serializable {


    private static final long serialVersionUID = -63768733340886676L;

    /**
     * 广告开关
     */
    @SerializedName("enable")
    private boolean enable;

    /**
     * 广告展示时间
     */
    @SerializedName("time")
    private int showTime;

    /**
     * 广告ID
     */
    @SerializedName("ad_id")
    private String slotId;

    public boolean isEnable() {
        return enable;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getSlotId() {
        return slotId;
    }
}
