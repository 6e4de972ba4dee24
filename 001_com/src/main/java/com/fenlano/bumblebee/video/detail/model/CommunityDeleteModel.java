/*
 * Gson-mapped holder of the "post_id" of a deleted post, kept as a string, with a getter and a
 * setter.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityDeleteModel implements Serializable {

    @SerializedName("post_id")
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
