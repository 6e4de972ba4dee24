/*
 * Receives one whole CommentModel rather than a single comment item.
 */
package com.fenlano.bumblebee.video.comment.contract;

import com.fenlano.bumblebee.video.comment.model.CommentModel;

public interface CommentModelListener {

    void onCommentSelected(CommentModel comment);

}
