/*
 * Callback through which a comment dialog delivers sent text and saved drafts.
 */
package com.norvarel.feed.video.common.comment;

import android.view.View;

@SuppressWarnings("unused")
public interface CommentCallback {
    void onSend(View view, String comment);

    void onDraftSaved(String replyDraft);
}
