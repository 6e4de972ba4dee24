/*
 * A runnable holding a reward-video callback and a string given as an error message. When run, it
 * passes both to `AdLoader.handleRewardString`.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardStringTask implements Runnable {
    RewardStringTask(IAdRewardVideoAllCallBack callback, String errorMsg) {
        this.callback = callback;
        this.msg = errorMsg;
    }

    private final IAdRewardVideoAllCallBack callback;
    private final String msg;
    @Override
    public void run() {
        MethodBeat.i(3563);
        AdLoader.handleRewardString(callback, msg);
        MethodBeat.o(3563);
    }
}
