/*
 * Wraps a countdown view and an animator set so that running the task later, such as after posting
 * it to a handler, calls the view's playNumberAnimation with that set.
 */
package com.fenlano.bumblebee.video.redpakcetrain.widgets;

import android.animation.AnimatorSet;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class PlayNumberAnimationTask implements Runnable {

    private final RedPacketRainCountDownView countDownView;
    private final AnimatorSet animatorSet;

    PlayNumberAnimationTask(RedPacketRainCountDownView view, AnimatorSet set) {
        this.countDownView = view;
        this.animatorSet = set;
    }

    @Override
    public void run() {
        MethodBeat.i(2312);
        countDownView.playNumberAnimation(animatorSet);
        MethodBeat.o(2312);
    }
}
