/*
 * Relays the reward dialog's close event to TimerManager.onRewardAdCancel, which posts a
 * TimerRewardEvent and reports the cancel.
 */
package com.norvarel.feed.video.timer.control;

import com.norvarel.feed.ad.listener.AdCloseListener;

final class AdCloseCallback implements AdCloseListener {
    private final TimerManager manager;

    AdCloseCallback(TimerManager clickCallback) {
        this.manager = clickCallback;
    }

    @Override
    public void onClose() {
        manager.onRewardAdCancel();
    }
}
