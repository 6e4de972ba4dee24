/*
 * Gson-mapped response holding one flag, read from is_new_red_rewarded, that tells whether the
 * user has already received the new-user red packet.
 */
package com.fenlano.bumblebee.redpacket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserRedPacketInfoModel implements Serializable {
    private static final long serialVersionUID = 1260666222368040549L;

    @SerializedName("is_new_red_rewarded")
    private boolean hasReceivedUserRedPacket;

    public boolean isHasReceivedUserRedPacket() {
        return hasReceivedUserRedPacket;
    }

}
