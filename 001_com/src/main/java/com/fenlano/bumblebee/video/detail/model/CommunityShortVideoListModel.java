/*
 * Parsed response holding a list of detail models, used by the vertical-detail and user-video-list
 * requests.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.io.Serializable;
import java.util.List;

public class CommunityShortVideoListModel implements Serializable {

    /**
     * Gson reads either of the two keys into this field.
     */
    @SerializedName(alternate = {"list"}, value = "post_data")
    private List<CommonDetailModel> data;

    public List<CommonDetailModel> getData() {
        return data;
    }
}
