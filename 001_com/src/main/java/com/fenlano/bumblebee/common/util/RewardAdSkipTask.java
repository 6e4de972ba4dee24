/*
 * A runnable that, when run, hands its stored reward-video callback to `AdLoader.notifyAdSkip`.
 * This lets the skip notice be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardAdSkipTask implements Runnable {
    RewardAdSkipTask(IAdRewardVideoAllCallBack callback) {
        this.callback = callback;
    }

    private final IAdRewardVideoAllCallBack callback;

    @Override
    public void run() {
        MethodBeat.i(3564);
        AdLoader.notifyAdSkip(callback);
        MethodBeat.o(3564);
    }

}
