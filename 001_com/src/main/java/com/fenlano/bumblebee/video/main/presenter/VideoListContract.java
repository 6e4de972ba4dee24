package com.fenlano.bumblebee.video.main.presenter;

import android.app.Activity;

import com.fenlano.bumblebee.video.detail.model.CommunityVideoDurationModel;
import com.fenlano.bumblebee.video.main.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.main.model.RedEnvelopeModel;
import com.fenlano.bumblebee.video.user.model.CommunityUserFollowModel;

import java.util.List;

public interface VideoListContract {

    /**
     * A paged post list: the loaded page (onListLoaded) or a failed one (onEmptyView), the page
     * states and the extra results a list page may take.
     */
    interface IView {
        void loadData(boolean fromRefresh);

        void showLoadingView();

        void showEmptyView(String message);

        void showExceptionView(String message);

        Activity getHostActivity();

        void finishLoadMore(boolean noMoreData);

        void onEmptyView();

        /**
         * VideoListPresenter passes total as the row count of this page, totalUnread as 0 and
         * systemTime as epoch milliseconds in decimal. A page with no posts arrives here as an
         * empty list, not through onEmptyView.
         */
        void onListLoaded(List<RecyclerBaseModel> list, int total, int totalUnread, String systemTime);

        void onRedEnvelopesLoaded(List<RedEnvelopeModel> list);

        void onNewest(String newest);

        void onVideoDurationLoaded(CommunityVideoDurationModel result);

        void onFollowResult(CommunityUserFollowModel model);

        void onListDataLoaded(List<Object> list);

        void onExtraListLoaded(List<Object> list);
    }
}
