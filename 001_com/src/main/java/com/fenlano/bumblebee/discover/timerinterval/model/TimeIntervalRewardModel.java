/*
 * Carries the single value Gson reads from the reward key of a reward response; if the key is
 * absent it stays 0.
 */
package com.fenlano.bumblebee.discover.timerinterval.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeIntervalRewardModel implements Serializable {

    private static final long serialVersionUID = 7325464557269999682L;

    @SerializedName("reward")
    private int reward;

    public int getReward() {
        return reward;
    }
}
