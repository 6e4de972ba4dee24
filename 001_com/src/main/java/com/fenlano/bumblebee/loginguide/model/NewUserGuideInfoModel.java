/*
 * Gson-mapped progress of a new user: whether the new red packet was received, a ring was set and
 * a withdrawal was made, plus integer rewards for setting a ring and for withdrawing. Keys missing
 * from the JSON leave false or 0. There are only getters, so the values come from deserialization.
 */
package com.fenlano.bumblebee.loginguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserGuideInfoModel implements Serializable {

    private static final long serialVersionUID = 1260666222368040549L;
    @SerializedName("is_new_red_rewarded")
    private boolean hasReceivedUserRedPacket;
    @SerializedName("has_set_ring")
    private boolean hasSettedRing;
    @SerializedName("has_withdraw")
    private boolean hasWithdraw;
    @SerializedName("set_ring_reward")
    private int ringReward;
    @SerializedName("withdraw_reward")
    private int withdrawReward;

    public boolean isHasReceivedUserRedPacket() {
        return hasReceivedUserRedPacket;
    }

    public boolean isHasSettedRing() {
        return hasSettedRing;
    }

    public boolean isHasWithdraw() {
        return hasWithdraw;
    }

    public int getRingReward() {
        return ringReward;
    }

    public int getWithdrawReward() {
        return withdrawReward;
    }
}
