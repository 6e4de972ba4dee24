/*
 * Declares the MVP pair for timer data: a view that receives a TimerMoreDataBean with a code
 * string, and an empty presenter contract.
 */
package com.norvarel.feed.video.timer.control;

import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;

/**
 * @Description  定时器相关
 */

public interface TimerContract {

    interface View2 extends IMvpView {
        /**
         * 获取定时器更多数据bean对象
         *
         * @param dataBean 定时器更多数据
         */
        void showMoreData(TimerMoreDataBean dataBean, String code);
    }

    interface Presenter extends IMvpPresenter {

    }

}
