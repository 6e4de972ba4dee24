/*
 * Holds one page of ring entries read from JSON. The list key fills data, and total_count, page
 * and page_size fill the paging fields through their Gson SerializedName keys.
 */
package com.fenlano.bumblebee.ring.response;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.io.Serializable;
import java.util.List;

public class RingListModel implements Serializable {

    @SerializedName("list")
    private List<CommonDetailModel> data;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("page")
    private int page;

    @SerializedName("page_size")
    private int pageSize;

    public List<CommonDetailModel> getData() {
        return data;
    }
}
