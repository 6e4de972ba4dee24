package com.fenlano.bumblebee.video.timer.manager;

/**
 * What the floating TimerView tells its owner: a tap on it, the end of a lap's countdown, the timer
 * shown again after the reward animation, and the reward dismissed (restart the timer).
 */
public interface RewardCallback {
    void onTimerClick();

    void onCountdownEnd();

    void onTimerShow();

    void onTimerRefresh();
}
