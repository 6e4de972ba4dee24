/*
 * Runnable that RedPacketRainCountDownView.show() posts with a delay. When it runs, it plays the
 * banner animation into the animator set the view has already stored, so reset() can still cancel
 * it.
 */
package com.fenlano.bumblebee.video.redpakcetrain.widgets;

import android.animation.AnimatorSet;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class PlayStartAnimationTask implements Runnable {
	private final RedPacketRainCountDownView view;
	private final AnimatorSet animatorSet;

	PlayStartAnimationTask(RedPacketRainCountDownView view, AnimatorSet animatorSet) {
		this.view = view;
		this.animatorSet = animatorSet;
	}

	@Override
	public void run() {
		MethodBeat.i(2311);
		view.playStartAnimation(animatorSet);
		MethodBeat.o(2311);
	}
}
