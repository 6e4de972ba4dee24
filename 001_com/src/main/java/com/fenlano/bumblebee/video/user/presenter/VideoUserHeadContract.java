package com.fenlano.bumblebee.video.user.presenter;

import android.app.Activity;

import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

public interface VideoUserHeadContract {

    /**
     * The user header: the loaded user or the failure, and the page states.
     */
    interface VideoUserHeadView {

        void showLoadingView();

        void showEmptyView(String message);

        void showExceptionView(String message);

        Activity getHostActivity();

        void showUserInfo(CommunityUserModel model);

        /**
         * VideoUserHeadPresenter calls this for a failed request, a non-zero code or a missing
         * user, and never together with showUserInfo.
         */
        void onLoadUserFailed();
    }
}
