/*
 * Gson-mapped discover category holding an id, a display name and a jump URL, each read from the
 * JSON key in its annotation; a missing key leaves its field null.
 */
package com.fenlano.bumblebee.discover.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoverCategoryModel implements Serializable {
    private static final long serialVersionUID = 4230234345631082787L;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
