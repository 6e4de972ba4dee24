/*
 * Contract for controlling the video reward timer from other modules: start, pause, resume, stop
 * and set a source.
 */
package com.norvarel.feed.video.timer.service;

import android.app.Activity;
import android.support.annotation.Nullable;

public interface VideoTimerService {

    void startTimer(@Nullable Activity activity);

    void pauseTimer();

    void resumeTimer();

    void stopTimer();

    void updateTimer(String source);
}
