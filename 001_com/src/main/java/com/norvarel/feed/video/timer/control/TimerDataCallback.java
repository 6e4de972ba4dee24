package com.norvarel.feed.video.timer.control;

import com.norvarel.feed.video.timer.model.TimerMoreDataBean;

/**
 * @Description 倒计时请求回调
 */

public interface TimerDataCallback {

    /**
     * 请求成功回调
     */
    void onDataLoaded(TimerMoreDataBean dataBean);

}
