/*
 * Gson wrapper that maps the JSON "list" array to ItemData entries; a missing key leaves the list
 * null.
 */
package com.fenlano.bumblebee.discover.music.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.model.ItemData;

import java.util.List;

public class DiscoverItemListModel{
    @SerializedName("list")
    private List<ItemData> items;

    public List<ItemData> getItems() {
        return items;
    }
}
