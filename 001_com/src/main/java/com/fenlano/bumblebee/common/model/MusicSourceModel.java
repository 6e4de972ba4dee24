package com.fenlano.bumblebee.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the music page header (banner, king-kong entries, song lists) with its items.
 */
public class MusicSourceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * type names the kind of block. items is null when the JSON has none.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("items")
    private List<ItemData> items;

    public String getType() {
        return type;
    }

    public List<ItemData> getItems() {
        return items;
    }
}
