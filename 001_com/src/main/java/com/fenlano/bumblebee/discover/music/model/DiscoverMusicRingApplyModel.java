/*
 * Gson-mapped result that RingContract.RingView.updateSetRing receives, holding a song id, a count
 * and a BumblebeeMedalModel bubble. Only deserialization fills these fields, and a missing key
 * leaves the count at 0.
 */
package com.fenlano.bumblebee.discover.music.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;

import java.io.Serializable;

public class DiscoverMusicRingApplyModel implements Serializable {
    private static final long serialVersionUID = -1816269156973679875L;

    @SerializedName("song_id")
    private String songId;
    @SerializedName("set_cnt")
    private int setCnt;//设置彩铃次数
    @SerializedName("bubble")
    private BumblebeeMedalModel medalBubble;//奖章气泡

    public String getSongId() {
        return songId;
    }

    public int getSetCnt() {
        return setCnt;
    }

    public BumblebeeMedalModel getMedalBubble() {
        return medalBubble;
    }
}
