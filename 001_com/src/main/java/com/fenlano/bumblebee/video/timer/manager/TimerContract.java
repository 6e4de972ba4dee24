/*
 * MVP contract for the timer: the view receives loaded more-data together with a type string, and
 * the presenter adds nothing.
 */
package com.fenlano.bumblebee.video.timer.manager;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.video.timer.model.TimerMoreDataBean;

public interface TimerContract {

    interface View extends IMvpView {

        void showMoreData(TimerMoreDataBean moreData, String type);
    }

    interface Presenter extends IMvpPresenter {

    }

}
