package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.item.DefaultItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment of a video, with its inline replies (Gson model of /api/comment/list and /add).
 */
public class CommentItemModel extends DefaultItemType {
    /**
     * The default row type, which getItemType reports unless setItemViewType changes it.
     */
    public static final int COMMENT_RECYCLER_ITEM_TYPE = 0;

    @SerializedName("comment_id")
    private long commentId;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("content")
    private String content;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("city")
    private String city;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("is_like")
    private boolean like;
    @SerializedName("disable_comment")
    private boolean disableComment;
    @SerializedName("total_count_child_comments")
    private int totalCountChildComments;
    @SerializedName("child_comments")
    private List<CommentItemModel> childComments;

    /**
     * Client-side state with no server key. It counts replies added locally until
     * setChildCommentsAddSize resets it.
     */
    private int childCommentsAddSize;
    private boolean forceRefreshComment;
    private int itemViewType = COMMENT_RECYCLER_ITEM_TYPE;

    /** A shallow copy that shares the reply list. */
    public static CommentItemModel copy(CommentItemModel m) {
        CommentItemModel c = new CommentItemModel();
        c.commentId = m.commentId;
        c.nickName = m.nickName;
        c.content = m.content;
        c.avatar = m.avatar;
        c.city = m.city;
        c.createTime = m.createTime;
        c.likeCount = m.likeCount;
        c.like = m.like;
        c.disableComment = m.disableComment;
        c.totalCountChildComments = m.totalCountChildComments;
        c.childComments = m.childComments;
        c.childCommentsAddSize = m.childCommentsAddSize;
        c.forceRefreshComment = m.forceRefreshComment;
        c.itemViewType = m.itemViewType;
        return c;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    /** Seconds. */
    public long getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDisableComment() {
        return disableComment;
    }

    public int getTotalCountChildComments() {
        return totalCountChildComments;
    }

    /**
     * The count is added as given, so a negative count subtracts.
     */
    public void addTotalCountChildComments(int count) {
        totalCountChildComments += count;
    }

    public List<CommentItemModel> getChildComments() {
        return childComments;
    }

    /** A new reply goes first and counts as added since the reply list was last bound. */
    public void addChildComments(CommentItemModel item) {
        if (childComments == null) {
            // Gson leaves the list null when the reply key is absent.
            childComments = new ArrayList<>();
        }
        // Newest first, so the latest reply is at index 0.
        childComments.add(0, item);
        childCommentsAddSize++;
    }

    public int getChildCommentsAddSize() {
        return childCommentsAddSize;
    }

    public void setChildCommentsAddSize(int childCommentsAddSize) {
        this.childCommentsAddSize = childCommentsAddSize;
    }

    public boolean isForceRefreshComment() {
        return forceRefreshComment;
    }

    public void setForceRefreshComment(boolean forceRefreshComment) {
        this.forceRefreshComment = forceRefreshComment;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    @Override
    public int getItemType() {
        // Changing itemViewType makes the adapter bind this item with another layout.
        return itemViewType;
    }
}
