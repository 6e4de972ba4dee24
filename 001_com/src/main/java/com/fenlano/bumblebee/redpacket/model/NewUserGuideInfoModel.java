/*
 * Gson-mapped snapshot of a new user's guide progress: three done-or-not flags and two
 * whole-number rewards, exposed only through getters. Keys missing from the JSON leave the flags
 * false and the rewards 0. Getter names differ from the field names, for example isRingSet reads
 * hasSettedRing.
 */
package com.fenlano.bumblebee.redpacket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserGuideInfoModel implements Serializable {
    private static final long serialVersionUID = 1260666222368040549L;

    @SerializedName("is_new_red_rewarded")
    private boolean hasReceivedUserRedPacket; // 是否领取了新人红包

    @SerializedName("has_set_ring")
    private boolean hasSettedRing; // 是否已设置铃声

    @SerializedName("has_withdraw")
    private boolean hasWithdraw; // 是否已提现

    /**
     * Both rewards are plain ints, unlike the string reward carried by the red packet reward
     * model.
     */
    @SerializedName("set_ring_reward")
    private int ringReward; // 设置铃声的奖励

    @SerializedName("withdraw_reward")
    private int withdrawReward; // 提现的奖励

    public boolean isReceivedUserRedPacket() {
        return hasReceivedUserRedPacket;
    }

    public boolean isRingSet() {
        return hasSettedRing;
    }

    public boolean isWithdrawn() {
        return hasWithdraw;
    }

    public int getRingReward() {
        return ringReward;
    }

    public int getWithdrawReward() {
        return withdrawReward;
    }
}
