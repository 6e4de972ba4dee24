/*
 * Response body for a user's videos, read from JSON. user_post and work_list map to two
 * CommonDetailModel lists, and up_page and down_page hold paging values.
 */
package com.fenlano.bumblebee.video.user.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.io.Serializable;
import java.util.List;

public class VideoUserVideosList implements Serializable {

    private static final long serialVersionUID = 3739143754102219186L;
    @SerializedName("up_page")
    public int upPage;
    @SerializedName("down_page")
    public int downPage;
    /**
     * Has no SerializedName, so Gson matches it by the field name "page".
     */
    public int page;

    @SerializedName("user_post")
    public List<CommonDetailModel> userList;

    @SerializedName("work_list")
    public List<CommonDetailModel> userWorks;

    public List<CommonDetailModel> getUserWorks() {
        return userWorks;
    }

    public void setUserWorks(List<CommonDetailModel> userWorks) {
        this.userWorks = userWorks;
    }
}
