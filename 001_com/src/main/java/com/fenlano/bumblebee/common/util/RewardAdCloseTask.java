/*
 * A runnable that, when run, hands its stored reward-video callback to `AdLoader.notifyAdClose`.
 * This lets the close notice be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardAdCloseTask implements Runnable{

    RewardAdCloseTask(IAdRewardVideoAllCallBack callback) {
        this.callback = callback;
    }

    private final IAdRewardVideoAllCallBack callback;

    @Override
    public void run() {
        MethodBeat.i(3562);
        AdLoader.notifyAdClose(callback);
        MethodBeat.o(3562);
    }
}
