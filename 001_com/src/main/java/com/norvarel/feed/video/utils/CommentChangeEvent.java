package com.norvarel.feed.video.utils;

import com.norvarel.feed.video.comment.model.CommentItemModel;

/**
 * EventBus event: a top-level comment's replies changed.
 */
public class CommentChangeEvent {
    /**
     * Holds the model itself, not a copy, so receivers see later changes to it.
     */
    private final CommentItemModel comment;

    public CommentChangeEvent(CommentItemModel comment) {
        this.comment = comment;
    }

    public CommentItemModel getComment() {
        return comment;
    }
}
