/*
 * Gson-mapped reward value, kept as a string exactly as received. It is null when the key is
 * absent.
 */
package com.fenlano.bumblebee.loginguide.model;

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
