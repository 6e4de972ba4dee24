/*
 * Gson model for one list item with image, type, id, title, url, weight and song and play counts.
 * Equality and hashing use only image, type and id. Items that differ only in title, url, weight
 * or counts are therefore equal and share a hash, which keeps them consistent in hash-based sets
 * and maps.
 */
package com.fenlano.bumblebee.common.model;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class ItemData implements Serializable {
    @SerializedName("image")
    private String image; //图片地址
    @SerializedName("type")
    private String type;
    /**
     * The id is read from either the id key or songlist_id, so both response shapes fill the same
     * field.
     */
    @SerializedName(value = "id", alternate = "songlist_id") private String id;
    @SerializedName("title")
    private String title; //标题
    @SerializedName("url")
    private String url;
    @SerializedName("weight")
    private int weight;
    @SerializedName("song_cnt")
    private int songCnt;
    @SerializedName("play_cnt")
    private int playCnt;

    public int getSongCnt() {
        return songCnt;
    }

    public void setSongCnt(int songCnt) {
        this.songCnt = songCnt;
    }

    public int getPlayCnt() {
        return playCnt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        MethodBeat.i(2855);
        boolean isEqual;
        if (this == o) {
            isEqual = true;
            MethodBeat.o(2855);
        } else if (o == null || getClass() != o.getClass()) {
            MethodBeat.o(2855);
            isEqual = false;
        } else {
            ItemData itemData = (ItemData) o;
            if (image != null ? image.equals(itemData.image) : itemData.image == null) {
                if (type != null ? type.equals(itemData.type) : itemData.type == null) {
                    isEqual = id != null ? id.equals(itemData.id) : itemData.id == null;
                    MethodBeat.o(2855);
                } else {
                    MethodBeat.o(2855);
                    isEqual = false;
                }
            } else {
                MethodBeat.o(2855);
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        MethodBeat.i(2856);
        int hashCode = image != null ? image.hashCode() : 0;
        // Folds the three hashes as 31 times (31 times the image hash plus the type hash) plus the
        // id hash, with null counting as 0. For example, a null image, a null type and id "a" give
        // 0, then 0, then 97, the hash of "a".
        hashCode = (((type != null ? type.hashCode() : 0) + (hashCode * 31)) * 31) + (id != null ? id.hashCode() : 0);
        MethodBeat.o(2856);
        return hashCode;
    }
}
