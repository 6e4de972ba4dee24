/*
 * Non-singleton service registration for VideoTimerService. Every method forwards to the one
 * shared TimerManager instance, so separate service objects all drive the same timer state.
 */
package com.norvarel.feed.video.timer.service;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.norvarel.feed.video.timer.control.TimerManager;
import com.norvarel.framework.core.service.QkServiceDeclare;

@QkServiceDeclare(api = VideoTimerService.class, singleton = false)
public class VideoTimerServiceImpl implements VideoTimerService {

    @Override
    public void startTimer(@Nullable Activity activity) {
        // Starts with an empty source. updateTimer can later replace it through setSource.
        TimerManager.getInstance().init(activity, "");
    }

    @Override
    public void pauseTimer() {
        // Pause forwards to onDestroy, resume to onVideoStart and stop to onVideoEnd, so their
        // effects are whatever those TimerManager methods do.
        TimerManager.getInstance().onDestroy();
    }

    @Override
    public void resumeTimer() {
        TimerManager.getInstance().onVideoStart();
    }

    @Override
    public void stopTimer() {
        TimerManager.getInstance().onVideoEnd();
    }

    @Override
    public void updateTimer(String source) {
        TimerManager.getInstance().setSource(source);
    }
}
