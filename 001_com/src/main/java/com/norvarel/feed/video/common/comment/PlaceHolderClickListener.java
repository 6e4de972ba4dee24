/*
 * Closes the EmojiCommentDialog when the spacer above the input row is tapped, by forwarding the
 * click to onPlaceHolderClick.
 */
package com.norvarel.feed.video.common.comment;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class PlaceHolderClickListener implements View.OnClickListener {
    private final EmojiCommentDialog owner;

    PlaceHolderClickListener(EmojiCommentDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        MethodBeat.i(4774);
        owner.onPlaceHolderClick(v);
        MethodBeat.o(4774);
    }
}
