/*
 * Gson-mapped reply carrying an integer reward; a missing reward key leaves it at 0.
 */
package com.fenlano.bumblebee.video.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoAdReportModel implements Serializable {

    private static final long serialVersionUID = 5680310868682386335L;
    @SerializedName("reward")
    private int reward;

    public int getReward() {
        return reward;
    }
}
