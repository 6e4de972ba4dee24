package com.fenlano.bumblebee.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A song list (or the daily recommendation): its header and its songs.
 */
public class MusicOrderDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private String cover;
    /**
     * The count comes from the server; nothing here ties it to musicList's size.
     */
    @SerializedName("song_cnt")
    private int songCount;
    /**
     * Null when the JSON has no list. Gson does not create an empty one.
     */
    @SerializedName("list")
    private List<CommonDetailModel> musicList;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getSongCount() {
        return songCount;
    }

    public List<CommonDetailModel> getMusicList() {
        return musicList;
    }
}
