/*
 * A serializable holder for one integer, which Gson reads from and writes to the JSON field
 * "reward" through its SerializedName annotation.
 */
package com.norvarel.feed.video.timerConfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoAdReportModel implements Serializable {

    private static final long serialVersionUID = 5680310868682386335L;
    @SerializedName("reward")
    private int reward;

    public int getReward() {
        return this.reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
