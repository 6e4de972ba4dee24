/*
 * Gson-mapped sitcom entry with public string fields for its id, link, guide topic and guide text.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SitcomModel implements Serializable {
    /**
     * 剧集id
     */
    @SerializedName("sitcom_id")
    public String sitcomId;

    /**
     * 剧集链接
     */
    @SerializedName("sitcom_url")
    public String sitcomUrl;

    /**
     * 引导话题
     */
    @SerializedName("guide_topic")
    public String guideTopic;

    /**
     * 引导文案
     */
    @SerializedName("guide_desc")
    public String guideDesc;

    /**
     * A fixed serialVersionUID keeps serialized copies compatible across compatible changes.
     */
    private static final long serialVersionUID = -7013934772414210137L;
}
