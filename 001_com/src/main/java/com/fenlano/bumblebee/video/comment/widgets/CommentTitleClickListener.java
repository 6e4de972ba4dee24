/*
 * Avatar click handler for CommentTitleView. It forwards each click to the view's package-private
 * onAvatarClick, which opens the commenter's home page once an item is set.
 */
package com.fenlano.bumblebee.video.comment.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class CommentTitleClickListener implements View.OnClickListener {

    private final CommentTitleView titleView;

    CommentTitleClickListener(CommentTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(2293);
        titleView.onAvatarClick(v);
        MethodBeat.o(2293);
    }
}
