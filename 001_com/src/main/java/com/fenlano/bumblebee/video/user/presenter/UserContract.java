/*
 * MVP contract for the user profile screen: a marker presenter interface and a view that shows
 * either a loaded user or an empty state.
 */
package com.fenlano.bumblebee.video.user.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

public interface UserContract {

    public interface Presenter extends IMvpPresenter {

    }

    public interface View2 extends IMvpView {

        void showUser(CommunityUserModel userModel);

        void showEmpty();
    }
}
