/*
 * Gson-mapped settings for one red packet rain: the coin bounds for a single packet, the rain's
 * length and a cap on the total coins. The fields are only read through getters.
 */
package com.fenlano.bumblebee.video.redpakcetrain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacketRainConfigModel implements Serializable{
    private static final long serialVersionUID = 3420183618228646426L;
    
    @SerializedName("max_coin")
    private int maxCoin;
    @SerializedName("min_coin")
    private int minCoin;
    @SerializedName("duration")
    private int duration; // 红包雨时长

    @SerializedName("total_limit")
    private int totalCoinLimit;

    public int getMaxCoin() {
        return maxCoin;
    }

    public int getMinCoin() {
        return minCoin;
    }

    public int getDuration() {
        return duration;
    }

    public int getTotalCoinLimit() {
        return totalCoinLimit;
    }
}
