/*
 * Holds one page of a video list response as Gson parses it: a request id, a total, a page number
 * and the item list. getFilteredItems builds a separate list of items whose slotId is 0.
 */
package com.norvarel.feed.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoListResponse {

    @SerializedName("request_id")
    private String requestId;
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List<ShortVideoItemModel> items;
    @SerializedName("page")
    private int page;

    public String getRequestId() {
        return requestId;
    }

    public int getTotal() {
        return total;
    }

    public List<ShortVideoItemModel> getItems() {
        return items;
    }


    /**
     * Returns null for a null or empty list, else the items whose slotId is 0 (no ad slots).
     */
    public List<ShortVideoItemModel> getFilteredItems() {
        if (this.items == null || this.items.size() == 0) {
            return null;
        }
        // Builds a new list and leaves items untouched. When every item has a non-zero slotId the
        // result is an empty list, not null, so callers get null only for a missing or empty
        // source list.
        List<ShortVideoItemModel> filteredItems = new ArrayList<>();
        for (ShortVideoItemModel item : items
             ) {
            if (item.getSlotId() == 0) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    public int getPage() {
        return page;
    }
}
