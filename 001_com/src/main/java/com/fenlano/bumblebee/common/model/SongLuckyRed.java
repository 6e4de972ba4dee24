package com.fenlano.bumblebee.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The lucky red-packet entries put into a music list: at which indices, their texts and the daily
 * limit.
 */
public class SongLuckyRed implements Serializable {
    /**
     * Filled by Gson from the snake_case keys below and has no setters; a missing key leaves null
     * for the array and strings and 0 for the limit.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("red_index")
    private int[] redIndex;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("button_label")
    private String buttonLabel;
    @SerializedName("daily_limit")
    private int dailyLimit;

    public int[] getRedIndex() {
        return redIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }
}
