/*
 * View and presenter contracts: the view receives loaded interval info and the claimed reward
 * amount.
 */
package com.fenlano.bumblebee.discover.timerinterval.countdown;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalInfoModel;

/**
 * Desc: 定时领奖-接口契约类
 *
 */
public class CountdownContract {

    public interface View2 extends IMvpView {

        /**
         * reward is the amount parsed from the claim response, or 0 when parsing fails.
         */
        void onRewardClaimed(int reward);

        void onInfoLoaded(TimeIntervalInfoModel info);
    }

    public interface Presenter extends IMvpPresenter {

    }
}
