/*
 * Receives the result of an asynchronous Lottie composition load, casts it to LottieComposition
 * and passes it to TimerView.setLoadingComposition, which applies it to the progress view only
 * when it is not null.
 */
package com.norvarel.feed.video.timer.view;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class LoadingCompositionListener implements LottieListener {

    private final TimerView timerView;

    LoadingCompositionListener(TimerView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void onResult(Object composition) {
        MethodBeat.i(4790);
        timerView.setLoadingComposition((LottieComposition) composition);
        MethodBeat.o(4790);
    }
}
