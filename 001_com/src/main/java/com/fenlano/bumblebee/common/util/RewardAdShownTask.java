/*
 * A runnable that, when run, hands its stored reward-video callback to `AdLoader.notifyAdShown`.
 * This lets the shown notice be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardAdShownTask implements Runnable {

    RewardAdShownTask(IAdRewardVideoAllCallBack callback) {
        this.callback = callback;
    }

    private final IAdRewardVideoAllCallBack callback;


    @Override
    public void run() {
        MethodBeat.i(3558);
        AdLoader.notifyAdShown(callback);
        MethodBeat.o(3558);
    }
}
