/*
 * Connects a View2 to a CommentDataSource. initialize creates the source with a listener that
 * forwards loaded pages and posted replies to the view, and the public methods pass user actions
 * down to it. Callbacks are dropped when no view is attached; refresh, reply and like also check
 * attachment before sending. detachView releases and nulls the source, so every request method
 * does nothing after detach, or before initialize has run.
 */
package com.norvarel.feed.video.comment.c;

import com.norvarel.feed.video.comment.b.CommentContract;
import com.norvarel.feed.video.comment.b.CommentDataListener;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.platform.log.Logger;

import java.util.List;

public class CommentPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    private CommentDataSource dataSource;

    @Override
    public void initialize() {
        dataSource = new CommentDataSource(new CommentDataListener() {
            @Override
            public void onCommentsLoaded(List<CommentItemModel> comments, boolean isHasMore, boolean isFirstPage,
                                         String pvId, String reporter) {
                // Logs every page response at error level, including the list's toString.
                Logger.error("community", "comment...data..." + comments);
                // A response that arrives after the view detached is dropped here.
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onCommentsLoaded(comments, isHasMore, isFirstPage, pvId, reporter);
                }
            }

            @Override
            public void onReplyPosted(CommentItemModel reply, String content, int position, boolean isUpperPageReporter) {
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onReplyPosted(reply, content, position, isUpperPageReporter);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The source is released after the view detaches, which cancels pending requests and
        // clears its listener.
        super.detachView();
        if (dataSource != null) {
            dataSource.release();
        }
        dataSource = null;
    }

    /**
     * Unlike the other actions, this one does not check that a view is attached, only that the
     * source exists.
     */
    public void loadMoreComments(long gid, long commentId, int tab) {
        if (dataSource != null) {
            dataSource.loadMoreComments(gid, commentId, tab);
        }
    }

    public void refreshComments(long gid, long commentId, int tab) {
        if (!isViewAttached()) {
            return;
        }
        if (dataSource != null) {
            dataSource.refreshComments(gid, commentId, tab);
        }
    }

    public void postReply(long gid, long commentId, int tab, String content, int position, boolean isUpperPageReporter) {
        if (!isViewAttached()) {
            return;
        }
        if (dataSource != null) {
            dataSource.postReply(gid, commentId, tab, content, position, isUpperPageReporter);
        }
    }

    public void likeComment(long gid, long commentId, int tab, boolean isLike) {
        if (!isViewAttached()) {
            return;
        }
        if (dataSource != null) {
            dataSource.likeComment(gid, commentId, tab, isLike);
        }
    }
}
