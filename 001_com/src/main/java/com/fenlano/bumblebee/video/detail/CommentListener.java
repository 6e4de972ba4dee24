/*
 * Forwards a comment chosen through the comment model callback to the owning short-video
 * fragment's onCommentSent, between matching MethodBeat trace markers.
 */
package com.fenlano.bumblebee.video.detail;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.comment.contract.CommentModelListener;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

final class CommentListener implements CommentModelListener {

    private final ShortVideoFragment fragment;

    CommentListener(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentSelected(CommentModel commentModel) {
        MethodBeat.i(2298);
        fragment.onCommentSent(commentModel);
        MethodBeat.o(2298);
    }
}
