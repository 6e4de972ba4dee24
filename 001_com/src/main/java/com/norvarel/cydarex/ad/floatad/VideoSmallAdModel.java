/*
 * Serializable settings for the small video ad, filled by Gson from the snake_case keys named in
 * the SerializedName annotations. adImageUrl and enable carry no annotation and map by field name.
 * The two setters return this so calls can be chained.
 */
package com.norvarel.cydarex.ad.floatad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoSmallAdModel implements Serializable{

    private static final long serialVersionUID = -3533592451924261749L;

    private String adImageUrl;
    private int enable;
    @SerializedName("start_show_time")
    private int startShowTime = 0;
    @SerializedName("show_time")
    private int showTimeLength;
    @SerializedName("ads_id")
    private String adId;
    //关闭按钮是否显示
    @SerializedName("close_btn_flag")
    private int isShowClose = 1;

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public VideoSmallAdModel setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
        return this;
    }

    public int getEnable() {
        return enable;
    }

    public VideoSmallAdModel setEnable(int enable) {
        this.enable = enable;
        return this;
    }

    public int getStartShowTime() {
        return startShowTime;
    }

    public int getShowTimeLength() {
        return showTimeLength;
    }

    public String getAdId() {
        return adId;
    }

    public int getIsShowClose() {
        return isShowClose;
    }
}
