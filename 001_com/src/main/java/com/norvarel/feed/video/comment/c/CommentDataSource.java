/*
 * Sends the comment-list, reply and like requests through HttpUtils and turns list and reply
 * responses into listener calls. Paging depends on the cursor field: refreshComments clears it
 * before requesting, loadMoreComments sends the cursor saved from the last list response, and each
 * successful list response stores the server's next cursor. All requests use CommentCallback,
 * which routes results by request id. release drops the listener and cancels all three request
 * ids.
 */
package com.norvarel.feed.video.comment.c;

import android.text.TextUtils;

import com.norvarel.feed.video.comment.b.CommentDataListener;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.comment.model.CommentListModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDataSource {
    private CommentDataListener listener;
    /**
     * Null or empty means the next list response is treated as the first page.
     */
    private String cursor;

    public CommentDataSource(CommentDataListener listener) {
        this.listener = listener;
    }

    public void refreshComments(long gid, long commentId, int tab) {
        cursor = null;
        requestPage(gid, commentId, tab);
    }

    /**
     * Called before any response, the cursor is still null, so this requests the first page just
     * as a refresh would.
     */
    public void loadMoreComments(long gid, long commentId, int tab) {
        requestPage(gid, commentId, tab);
    }

    public void postReply(long gid, long commentId, int tab, String content, int position, boolean isUpperPageReporter) {
        NameValueUtils params = FeedDisplayUtils.buildCommonParams()
                .append("gid", gid).append("tab", tab).append("comment_id", commentId).append("comment", content);
        // The callback carries content, position and the reporter flag so the listener can place
        // the new reply without asking the request for them.
        HttpUtils.requestGetDefault(FeedConfig.getApplication(), 800010, params.build(),
                new CommentCallback(content, position, isUpperPageReporter));
    }

    /**
     * 赞评论，赞子评论
     */
    public void likeComment(long gid, long commentId, int tab, boolean isLike) {
        NameValueUtils params = FeedDisplayUtils.buildCommonParams()
                .append("gid", gid).append("tab", tab).append("comment_id", commentId).append("op", isLike ? "like" : "dislike");
        // This callback has no fields set, and onResult only handles ids 800010 and 800001, so a
        // like response leads to no listener call.
        HttpUtils.requestGetDefault(FeedConfig.getApplication(), 800011, params.build(),
                new CommentCallback());
    }


    private void requestPage(long gid, long commentId, int tab) {
        NameValueUtils params = FeedDisplayUtils.buildCommonParams()
                .append("gid", gid).append("tab", tab).append("cursor", cursor).append("tab", tab);
        // A commentId of 0 means no comment_id parameter is sent.
        if (commentId != 0) {
            params.append("comment_id", commentId);
        }
        HttpUtils.requestGetDefault(FeedConfig.getApplication(), 800001, params.build(),
                new CommentCallback(commentId));
    }

    private void handleCommentsResponse(boolean success, int code, Object data, long commentId) {
        List<CommentItemModel> emptyList = new ArrayList<>();
        // On failure the listener gets an empty list with hasMore false and isFirstPage false; the
        // cursor is left unchanged, so a following loadMoreComments asks for the same page again.
        if (!success || code != 0 || data == null) {
            if (listener != null) {
                listener.onCommentsLoaded(emptyList, false, false, "", "");
            }
            return;
        }

        //处理评论和回复
        List<CommentItemModel> comments = ((CommentListModel) data).getList();
        // An empty first page ends the same way as a failure. An empty later page falls through
        // instead, so the listener receives that empty or null list with the server's hasMore.
        if ((comments == null || comments.size() == 0) && TextUtils.isEmpty(cursor)) {
            if (listener != null) {
                listener.onCommentsLoaded(emptyList, false, false, "", "");
            }
            return;
        }

        if (comments != null) {
            preprocessList(((CommentListModel) data), commentId);
        }
        //首页
        boolean isFirstPage = TextUtils.isEmpty(cursor);
        cursor = ((CommentListModel) data).getCursor();
        //准备数据完成，callback出去
        if (listener != null) {
            // pvId and reporter are always passed as empty strings from this class.
            listener.onCommentsLoaded(comments, ((CommentListModel) data).hasMore(), isFirstPage, "", "");
        }
    }

    private void preprocessList(CommentListModel data, long commentId) {
        data.getList();
    }

    private void handleReplyResponse(boolean success, int code, Object data, String content, int position, boolean isUpperPageReporter) {
        // A failed reply produces no listener call.
        if (success && code == 0 && data != null) {
            if (listener != null) {
                listener.onReplyPosted((CommentItemModel) data, content, position, isUpperPageReporter);
            }
        }
    }


    /**
     * Results that arrive after release find a null listener and are dropped by the null checks in
     * the handlers.
     */
    public void release() {
        if (listener != null) {
            listener = null;
        }
        //取消各种网络请求
        HttpUtils.cancel(800001);
        HttpUtils.cancel(800010);
        HttpUtils.cancel(800011);
    }


    /**
     * 回复，评论，点赞使用的callback
     */
    public class CommentCallback implements HttpUtils.RequestCallback2 {
        private long commentId;
        private String content;
        private int position;
        private boolean isUpperPageReporter;

        public CommentCallback() {
        }

        public CommentCallback(long commentId) {
            this.commentId = commentId;
        }

        public CommentCallback(String content, int position, boolean isUpperPageReporter) {
            this.content = content;
            this.position = position;
            this.isUpperPageReporter = isUpperPageReporter;
        }

        @Override
        public void onResult(boolean success, int code, int requestId, String msg, Object data) {
            // Routing is by request id, not by which constructor built the callback.
            if (requestId == 800010) {
                handleReplyResponse(success, code, data, content, position, isUpperPageReporter);
            } else if (requestId == 800001) {
                handleCommentsResponse(success, code, data, commentId);
            }
        }
    }
}
