/*
 * Receives one CommentItemModel; ReplyViewHolder passes it on to its ReplayListView.
 */
package com.fenlano.bumblebee.video.comment.contract;

import com.fenlano.bumblebee.video.comment.model.CommentItemModel;

public interface CommentItemListener {

    void onReplySelected(CommentItemModel comment);
}
