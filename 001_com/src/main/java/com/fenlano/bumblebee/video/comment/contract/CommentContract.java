/*
 * Groups the MVP view and presenter interfaces for the comment screen; View2 repeats the
 * CommentCallback events so the presenter can pass each loader result straight through.
 */
package com.fenlano.bumblebee.video.comment.contract;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

import java.util.List;

public class CommentContract {

    public interface View2 extends IMvpView {

        void onDetailLoaded(CommentModel comment);

        void onListLoaded(List<CommentModel> data, int totalCount,
                          boolean refresh, String commentPlaceHolder, String innerPlaceHolder);

        void onEmpty(List<CommentModel> data, String commentPlaceHolder, String innerPlaceHolder);

        void onReplyPosted(CommentModel comment);

        void onLoadFailed(String msg);

        void onPostFailed(String msg);
    }

    /**
     * Declares nothing beyond IMvpPresenter; the comment actions live as public methods on
     * CommentPresenter.
     */
    public interface Presenter extends IMvpPresenter {
    }

}
