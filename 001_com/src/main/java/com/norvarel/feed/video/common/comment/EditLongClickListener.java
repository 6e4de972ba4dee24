/*
 * Routes long presses on the text field to onEditLongClick and returns its result, which is false,
 * so the long press is not consumed.
 */
package com.norvarel.feed.video.common.comment;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class EditLongClickListener implements View.OnLongClickListener {
    private final EmojiCommentDialog owner;

    EditLongClickListener(EmojiCommentDialog owner) {
        this.owner = owner;
    }

    public boolean onLongClick(View v) {
        MethodBeat.i(4776);
        boolean a = owner.onEditLongClick(v);
        MethodBeat.o(4776);
        return a;
    }
}
