/*
 * Sends the comment list and post requests over RequestManager2 and turns the replies into
 * CommentCallback events. refresh clears the paging cursor and loadMore reuses it. The list
 * handler reads the cursor to decide between a fresh first page and an appended page, then stores
 * the server's next cursor. onResult routes each response by its result code to the list, post or
 * detail handler, each of which tags models with the style numbers the row holder reads. release
 * drops the callback and cancels all three request tags, after which every handler stays silent.
 */
package com.fenlano.bumblebee.video.comment.presenter;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.video.comment.contract.CommentCallback;
import com.fenlano.bumblebee.video.comment.model.CommentListModel;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class CommentLoader implements RequestManager2.ResultCallback {

    private CommentCallback callback;
    /**
     * Paging cursor from the last good list reply; null or empty means the next list response
     * counts as a first page.
     */
    private String cursor;
    private String postId;

    public CommentLoader(CommentCallback callback) {
        this.callback = callback;
    }

    public void refresh(String postId) {
        this.cursor = null;
        this.requestComments(postId);
    }

    public void loadMore(String postId) {
        // Before any list reply arrives the cursor is still null, so this asks for the first page
        // just as refresh does.
        this.requestComments(postId);
    }

    /**
     * @param postId 获取文章postId
     */
    private void requestComments(String postId) {
        String token = UserSession.getToken();
        NameValueUtils utils = NameValueUtils.init().append("post_id", postId);
        // The cursor is sent only when non-empty, so the first page is requested by post id alone.
        if (!TextUtils.isEmpty(cursor)) {
            utils.append("cursor", cursor);
        }
        if (!TextUtils.isEmpty(token)) {
            utils.append("token", token);
        }
        RequestManager2.postOnce(BaseApplication.getInstance(), 900202, utils.build(), this);
    }


    /**
     * Posts a comment on the post, or a reply when parentId is a comment id; the answer comes back
     * as 900203.
     */
    public void postComment(String postId, int parentId, String content) {
        String token = UserSession.getToken();
        NameValueUtils utils = NameValueUtils.init().append("post_id", postId).append("content", content);
        // Zero leaves parent_id out of the request entirely.
        if (parentId != 0) {
            utils.append("parent_id", parentId);
        }
        if (!TextUtils.isEmpty(token)) {
            utils.append("token", token);
        }
        RequestManager2.post(BaseApplication.getInstance(), 900203, utils.build(), this);
    }

    @Override
    public void onResult(boolean isSuccess, int statusCode, int resultCode, String cmd, Object data) {
        if (resultCode == 900202) {
            this.handleCommentList(isSuccess, statusCode, data);
        } else if (resultCode == 900203) {
            this.handleCommentPosted(isSuccess, statusCode, cmd, data);
        } else if (resultCode == 900229) {
            this.handleCommentDetail(isSuccess, statusCode, cmd, data);
        }
    }

    private void handleCommentDetail(boolean isSuccess, int statusCode, String cmd, Object data) {
        if (isSuccess && statusCode == 0 && data != null) {
            if (callback != null) {
                CommentModel detail = (CommentModel) data;
                this.postId = detail.getCursor();
                // Each non-null reply becomes style 2, so ReplyViewHolder renders it in the grey
                // @nick form whenever it carries a reply of its own.
                if (detail.getReplyList() != null) {
                    for (int i = 0; i < detail.getReplyList().size(); i++) {
                        if (detail.getReplyList().get(i) != null) {
                            detail.getReplyList().get(i).setStyle(2);
                        }
                    }
                }

                callback.onDetailLoaded(detail);
            }
            return;
        }

        if (callback != null) {
            try {
                String msg = "";
                // The inner try keeps a bad or non-JSON body from skipping the callback; an empty
                // or missing message falls back to the fixed text.
                try {
                    msg = JSONUtils.getString(cmd, "message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onLoadFailed(TextUtils.isEmpty(msg) ? "获取失败，请稍后重试" : msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCommentList(boolean isSuccess, int statusCode, Object data) {
        List<CommentModel> result = new ArrayList<>();
        if (isSuccess && statusCode == 0 && data != null) {
            List<CommentModel> list = ((CommentListModel) data).getList();
            // Only an empty first page becomes the placeholder: one style-1 model plus the
            // server's place holder texts. An empty later page falls through and reports an empty,
            // non-refresh list.
            if ((list == null || list.size() == 0) && TextUtils.isEmpty(this.cursor)) {
                CommentModel model = new CommentModel();
                model.setStyle(1);
                result.add(model);

                if (this.callback != null) {
                    this.callback.onEmpty(result, ((CommentListModel) data).getCommentPlaceHolder(), ((CommentListModel) data).getInnerPlaceHolder());
                }
                return;
            }
            if (list != null) {
                for (CommentModel item : list) {
                    // Server rows become style 0, so each renders as plain text.
                    item.setStyle(0);
                    result.add(item);
                }
            }
            // Read before the cursor is replaced. Refresh nulls it, so the first reply is reported
            // with refresh true; if that reply's cursor is "abc", the next loadMore reply reports
            // false. An empty cursor from the server makes the following loadMore fetch and report
            // the first page again.
            boolean refresh = TextUtils.isEmpty(this.cursor);
            this.cursor = ((CommentListModel) data).getCursor();
            if (this.callback != null) {
                this.callback.onListLoaded(result, ((CommentListModel) data).getTotalCount(), refresh, ((CommentListModel) data).getCommentPlaceHolder(), ((CommentListModel) data).getInnerPlaceHolder());
            }
            return;
        }
        // A failure on load more keeps the loaded comments; a failure on refresh replaces the list
        // with the empty placeholder and no place holder texts.
        if (!TextUtils.isEmpty(this.cursor)) {
            return;
        }
        CommentModel model = new CommentModel();
        model.setStyle(1);
        result.add(model);

        if (this.callback != null) {
            this.callback.onEmpty(result, null, null);
        }
    }

    private void handleCommentPosted(boolean isSuccess, int statusCode, String cmd, Object data) {
        if (isSuccess && statusCode == 0 && data != null) {
            if (this.callback != null) {
                this.callback.onReplyPosted((CommentModel) data);
            }
            return;
        }

        if (this.callback != null) {
            try {
                String msg = "";
                try {
                    msg = JSONUtils.getString(cmd, "message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same message lookup as the detail handler, with its own fallback text.
                this.callback.onPostFailed(TextUtils.isEmpty(msg) ? "评论失败，稍后重试" : msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (this.callback != null) {
            // With the callback gone, every handler's null check drops responses that still
            // arrive.
            this.callback = null;
        }
        RequestManager2.cancelByTag(900202);
        RequestManager2.cancelByTag(900203);
        RequestManager2.cancelByTag(900229);
    }
}
