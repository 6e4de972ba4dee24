/*
 * Gson-mapped reply holding a reward as a string; it stays null when the reward key is absent.
 */
package com.fenlano.bumblebee.redpacket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserRedPacketRewardModel implements Serializable {
    private static final long serialVersionUID = 5596061603295983740L;

    @SerializedName("reward")
    private String reward;

    public String getReward() {
        return reward;
    }
}
