/*
 * Receives the parsed more-data bean once a timer data request succeeds.
 */
package com.fenlano.bumblebee.video.timer.manager;

import com.fenlano.bumblebee.video.timer.model.TimerMoreDataBean;

public interface MoreDataCallback {

    void onMoreDataLoaded(TimerMoreDataBean dataBean);
}
