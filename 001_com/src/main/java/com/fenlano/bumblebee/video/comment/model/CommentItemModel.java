/*
 * One comment or reply as Gson reads it from JSON, exposed through getters only. Two items are
 * equal exactly when their comment ids match, and the hash is that id, so sets and maps treat
 * items with the same id as one even when other fields differ.
 */
package com.fenlano.bumblebee.video.comment.model;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class CommentItemModel implements Serializable {

    @SerializedName("comment_id")
    private int commentId;
    @SerializedName("post_id")
    private int postId;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("content")
    private String content;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("like_status")
    private int likeStatus;

    public CommentItemModel() {

    }

    public int getCommentId() {
        return commentId;
    }

    public int getPostId() {
        return postId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getContent() {
        return content;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean equals(Object o) {
        // Every return path calls MethodBeat.o with the same id as this entry call, so any new
        // early return must do the same.
        MethodBeat.i(1423);
        if (this == o) {
            MethodBeat.o(1423);
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain CommentItemModel.
        if (o == null || getClass() != o.getClass()) {
            MethodBeat.o(1423);
            return false;
        }

        CommentItemModel that = (CommentItemModel) o;

        if (commentId != that.commentId) {
            MethodBeat.o(1423);
            return false;
        }
        MethodBeat.o(1423);
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals, which looks only at commentId: two items with id 42 and different
        // content both hash to 42 and compare equal.
        return commentId;
    }
}
