/*
 * Gson-mapped game entry with an int type and a nested InfoBean. InfoBean's title and url carry no
 * SerializedName, so Gson matches them to the keys "title" and "url" by field name.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityGameModel implements Serializable{

    @SerializedName("info")
    private InfoBean info;
    @SerializedName("type")
    private int type;

    public static class InfoBean implements Serializable{

        private String title;
        private String url;

        /**
         * Each class fixes its own serialVersionUID for Java serialization.
         */
        private static final long serialVersionUID = -5302150356697198423L;
    }

    private static final long serialVersionUID = -188969571985648466L;
}
