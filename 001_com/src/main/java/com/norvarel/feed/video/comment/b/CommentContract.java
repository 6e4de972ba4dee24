/*
 * Declares the MVP pair for the comment screen: View2 receives loaded comment pages and the
 * outcome of a posted reply, while Presenter adds nothing beyond IMvpPresenter. CommentPresenter
 * forwards data-source results to View2 unchanged.
 */
package com.norvarel.feed.video.comment.b;

import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;

import java.util.List;

public class CommentContract {
    public interface View2 extends IMvpView {
        void onCommentsLoaded(List<CommentItemModel> comments, boolean isHasMore, boolean isFirstPage,
                              String pvId, String reporter);

        void onReplyPosted(CommentItemModel comment, String content, int position, boolean isUpperPageReporter);
    }

    public interface Presenter extends IMvpPresenter {

    }
}
