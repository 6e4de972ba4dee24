/*
 * Pairs the view and presenter for the call-end card screen; the view only needs showCard, and the
 * presenter adds nothing to the framework base.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.ring.model.RingCallEndCardModel;

/**
 * Description: 来电结束卡片 Contract
 */
public interface RingCallEndCardContract {

    interface View2 extends IMvpView {
        /**
         * 显示来电结束卡片
         * @param model 卡片数据
         */
        void showCard(RingCallEndCardModel model);
    }

    interface Presenter extends IMvpPresenter {
    }
}
