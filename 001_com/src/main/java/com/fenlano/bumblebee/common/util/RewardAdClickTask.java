/*
 * A runnable that, when run, hands its stored reward-video callback to `AdLoader.notifyAdClick`.
 * This lets the click notice be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardAdClickTask implements Runnable {

    RewardAdClickTask(IAdRewardVideoAllCallBack callback) {
        this.callback = callback;
    }

    private final IAdRewardVideoAllCallBack callback;


    @Override
    public void run() {
        MethodBeat.i(3559);
        AdLoader.notifyAdClick(callback);
        MethodBeat.o(3559);
    }
}
