/*
 * A runnable that, when run, hands its stored reward-video callback to
 * `AdLoader.notifyRewardVerify`. This lets the verify notice be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardVerifyTask implements Runnable {

    RewardVerifyTask(IAdRewardVideoAllCallBack callback) {
        this.callback = callback;
    }

    private final IAdRewardVideoAllCallBack callback;

    @Override
    public void run() {
        MethodBeat.i(3561);
        AdLoader.notifyRewardVerify(callback);
        MethodBeat.o(3561);
    }
}
