/*
 * A runnable holding a reward-video callback and an ad object. When run, it passes both to
 * `AdLoader.showRewardAd`, so showing that ad can be posted as a task.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RewardAdShowTask implements Runnable {
    RewardAdShowTask(IAdRewardVideoAllCallBack callback, GCAdObject ad) {
        this.callback = callback;
        this.ad = ad;
    }

    private final IAdRewardVideoAllCallBack callback;
    private final GCAdObject ad;

    @Override
    public void run() {
        MethodBeat.i(3556);
        AdLoader.showRewardAd(callback,ad);
        MethodBeat.o(3556);
    }
}
