/*
 * Pairs an empty presenter interface with View2, whose three methods show guide info, a reward
 * string, or an empty-reward state.
 */
package com.fenlano.bumblebee.loginguide;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.loginguide.model.NewUserGuideInfoModel;

public class GuideContract {

    interface Presenter extends IMvpPresenter {

    }

    interface View2 extends IMvpView {

        void showRewardEmpty();

        void showGuideInfo(NewUserGuideInfoModel guideInfoModel);

        void showReward(String reward);
    }
}
