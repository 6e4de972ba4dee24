/*
 * Callback through which CommentDataSource reports results: onCommentsLoaded for list responses,
 * including failures as an empty list, and onReplyPosted only for successful replies.
 */
package com.norvarel.feed.video.comment.b;

import com.norvarel.feed.video.comment.model.CommentItemModel;

import java.util.List;

public interface CommentDataListener {
    void onCommentsLoaded(List<CommentItemModel> comments, boolean isHasMore, boolean isFirstPage,
                          String pvId, String reporter);
    void onReplyPosted(CommentItemModel reply, String content, int position, boolean isUpperPageReporter);
}
