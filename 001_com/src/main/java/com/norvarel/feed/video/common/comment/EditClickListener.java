/*
 * Routes taps on the comment text field to EmojiCommentDialog.onEditClick, which switches input
 * back to the soft keyboard.
 */
package com.norvarel.feed.video.common.comment;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class EditClickListener implements View.OnClickListener {
    private final EmojiCommentDialog owner;

    EditClickListener(EmojiCommentDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        MethodBeat.i(4775);
        owner.onEditClick(v);
        MethodBeat.o(4775);
    }
}
