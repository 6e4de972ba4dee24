/*
 * A runnable that, when run, hands its stored reward-video callback to
 * `AdLoader.notifyVideoComplete`. This lets the completion notice be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardVideoCompleteTask implements Runnable {

    RewardVideoCompleteTask(IAdRewardVideoAllCallBack callback) {
        this.callback = callback;
    }

    private final IAdRewardVideoAllCallBack callback;


    @Override
    public void run() {
        MethodBeat.i(3560);
        AdLoader.notifyVideoComplete(callback);
        MethodBeat.o(3560);
    }
}
