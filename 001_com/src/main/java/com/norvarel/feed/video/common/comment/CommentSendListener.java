/*
 * Forwards send-button clicks to the dialog's package-private onSendClick, wrapped in a
 * MethodBeat.i and o pair with one number.
 */
package com.norvarel.feed.video.common.comment;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class CommentSendListener implements View.OnClickListener {
    private final CommentDialog dialog;

    CommentSendListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(4773);
        dialog.onSendClick(view);
        MethodBeat.o(4773);
    }
}
