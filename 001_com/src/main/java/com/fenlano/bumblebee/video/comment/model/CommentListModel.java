/*
 * One page of the comment list as CommentListRequest parses it from a response body. Gson sets the
 * fields from the annotated names, and callers only read them through getters.
 */
package com.fenlano.bumblebee.video.comment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentListModel implements Serializable {

    @SerializedName("list")
    private List<CommentModel> list;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("cursor")
    private String cursor;
    @SerializedName("comment_place_holder")
    private String commentPlaceHolder;
    @SerializedName("inner_place_holder")
    private String innerPlaceHolder;

    public CommentListModel() {

    }

    /**
     * Null when the JSON has no list field, since nothing here gives it a default.
     */
    public List<CommentModel> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getCursor() {
        return cursor;
    }

    public String getCommentPlaceHolder() {
        return commentPlaceHolder;
    }

    public String getInnerPlaceHolder() {
        return innerPlaceHolder;
    }
}
