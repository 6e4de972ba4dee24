/*
 * Connects the comment screen's view to a CommentLoader. initialize creates the loader with a
 * callback that forwards each result to the view, and the public refresh, loadMore and postComment
 * calls delegate to it. Each forwarded result is dropped unless a view is still attached.
 * detachView releases and nulls the loader, so calls made before initialize or after detach send
 * no request.
 */
package com.fenlano.bumblebee.video.comment.presenter;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.platform.log.Logger;
import com.fenlano.bumblebee.video.comment.contract.CommentCallback;
import com.fenlano.bumblebee.video.comment.contract.CommentContract;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

import java.util.List;

public class CommentPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    private CommentLoader loader;

    @Override
    public void initialize() {
        // The anonymous callback reaches the view through isViewAttached and getView at the moment
        // each result arrives, not when the request was made.
        loader = new CommentLoader(new CommentCallback() {

            @Override
            public void onListLoaded(List<CommentModel> data, int totalCount,
                                     boolean refresh, String commentPlaceHolder, String innerPlaceHolder) {
                Logger.error("community", "comment...data..." + data);
                // Every relay below repeats this check and the null view check, so a reply landing
                // after detach is discarded instead of calling into the view.
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onListLoaded(data, totalCount, refresh, commentPlaceHolder, innerPlaceHolder);
                }
            }

            @Override
            public void onEmpty(List<CommentModel> data, String commentPlaceHolder, String innerPlaceHolder) {
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onEmpty(data, commentPlaceHolder, innerPlaceHolder);
                }
            }

            @Override
            public void onReplyPosted(CommentModel comment) {
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onReplyPosted(comment);
                }
            }

            @Override
            public void onPostFailed(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onPostFailed(msg);
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onLoadFailed(msg);
                }
            }

            @Override
            public void onDetailLoaded(CommentModel comment) {
                if (!isViewAttached()) {
                    return;
                }
                CommentContract.View2 view = getView();
                if (view != null) {
                    view.onDetailLoaded(comment);
                }

            }
        });
    }

    @Override
    public void detachView() {
        // After release the loader no longer holds the callback, and nulling the field turns later
        // loadMore and postComment calls into no-ops.
        super.detachView();

        if (loader != null) {
            loader.release();
        }
        loader = null;
    }

    public void loadMore(String postId) {
        if (loader != null) {
            // No attached-view check here; only the result relay tests for a view.
            loader.loadMore(postId);
        }
    }

    public void postComment(String postId, int parentId, String content) {
        if (loader != null) {
            loader.postComment(postId, parentId, content);
        }
    }

    public void refresh(String postId) {
        // Unlike loadMore and postComment, refresh needs an attached view; it shows the loading
        // view before starting the first-page request.
        if (!isViewAttached()) {
            return;
        }
        CommentContract.View2 view = getView();
        if (view != null) {
            view.showLoadingView();
        }

        if (loader != null) {
            loader.refresh(postId);
        }
    }
}
