/*
 * Deferred task that raises the soft keyboard for an EmojiCommentDialog, posted with a delay after
 * the dialog gains window focus.
 */
package com.norvarel.feed.video.common.comment;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class KeyboardShowRunnable implements Runnable {
    private final EmojiCommentDialog owner;

    KeyboardShowRunnable(EmojiCommentDialog owner) {
        this.owner = owner;
    }

    public void run() {
        MethodBeat.i(4777);
        owner.showKeyboard();
        MethodBeat.o(4777);
    }
}
