/*
 * Serializable model that Gson fills from a JSON "reward" integer, exposed read-only through
 * getReward.
 */
package com.fenlano.bumblebee.common.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoAdReportModel implements Serializable {

    private static final long serialVersionUID = 5680310868682386335L;


    /**
     * Defaults to 0 when the JSON has no "reward" key.
     */
    @SerializedName("reward")
    private int reward;

    public int getReward() {
        return reward;
    }
}
