/*
 * A runnable holding a reward-video callback and a message string. When run, it passes both to
 * `AdLoader.showRewardMessage`, so the message can be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardMessageTask implements Runnable {

    RewardMessageTask(IAdRewardVideoAllCallBack callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    private final IAdRewardVideoAllCallBack callback;
    private final String msg;

    @Override
    public void run() {
       MethodBeat.i(3557);
       AdLoader.showRewardMessage(callback,msg);
       MethodBeat.o(3557);
    }

}
