package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of comments with the cursor for the next page.
 */
public class CommentListModel {
    @SerializedName("list")
    private List<CommentItemModel> list;
    @SerializedName("cursor")
    private String cursor;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<CommentItemModel> getList() {
        return list;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
