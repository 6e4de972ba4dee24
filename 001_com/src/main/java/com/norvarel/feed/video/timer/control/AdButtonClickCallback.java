/*
 * Forwards the reward dialog's button click to TimerManager.showRewardVideo, passing the activity
 * captured at construction so the video request can show on it.
 */
package com.norvarel.feed.video.timer.control;

import android.app.Activity;

import com.norvarel.feed.ad.listener.AdButtonClickListener;

final class AdButtonClickCallback implements AdButtonClickListener {
    private final TimerManager manager;
    private final Activity activity;

    AdButtonClickCallback(TimerManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        manager.showRewardVideo(activity);
    }
}
