/*
 * Gson-mapped page of discover music. The "list" array becomes CommonDetailModel entries and
 * "total_count" the overall count, and the other keys fill a SongLuckyRed object and the strings
 * keyed song_ad_slotid, song_red_ad and song_red_reward_ad. There are no setters, so only
 * deserialization fills the fields; missing keys leave objects null and the count 0. It is
 * Serializable, so it can be put into a Bundle or an Intent.
 */
package com.fenlano.bumblebee.discover.music.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.SongLuckyRed;

import java.io.Serializable;
import java.util.List;

public class DiscoverMusicListModel implements Serializable {
    private static final long serialVersionUID = 5005759156048807398L;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("list")
    private List<CommonDetailModel> musicList;
    @SerializedName("song_red")
    private SongLuckyRed songLuckyRed;
    @SerializedName("song_ad_slotid")
    private String setRingAdSlot;
    @SerializedName("song_red_ad")
    private String songRedAd;
    @SerializedName("song_red_reward_ad")
    private String songRedRewardAd;

    public SongLuckyRed getSongLuckyRed() {
        return songLuckyRed;
    }

    public List<CommonDetailModel> getMusicList() {
        return musicList;
    }

    public String getSetRingAdSlot() {
        return setRingAdSlot;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getSongRedAd() {
        return songRedAd;
    }

    public String getSongRedRewardAd() {
        return songRedRewardAd;
    }
}
