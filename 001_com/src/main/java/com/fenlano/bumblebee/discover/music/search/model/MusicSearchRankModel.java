/*
 * Holds one entry of a song ranking list, filled by Gson from the JSON keys named in each
 * @SerializedName. HotKeyRequest parses its response into a list of these, and only name can be
 * set after parsing.
 */
package com.fenlano.bumblebee.discover.music.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 歌曲排行榜
 */
public class MusicSearchRankModel implements Serializable {

    private static final long serialVersionUID = -6672886620280779313L;
    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "tag")
    private String tag; // 歌曲标签

    /**
     * The JSON key count lands in hotCnt, not in a field named count.
     */
    @SerializedName(value = "count")
    private int hotCnt;

    @SerializedName(value = "url")
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public int getHotCnt() {
        return hotCnt;
    }

    public String getUrl() {
        return url;
    }
}
