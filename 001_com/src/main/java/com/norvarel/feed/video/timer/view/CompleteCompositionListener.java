/*
 * Receives the result of an asynchronous Lottie composition load, casts it to LottieComposition
 * and passes it to TimerView.setCompleteComposition, which applies it to the completion view only
 * when it is not null.
 */
package com.norvarel.feed.video.timer.view;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class CompleteCompositionListener implements LottieListener {

    private final TimerView timerView;

    CompleteCompositionListener(TimerView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void onResult(Object composition) {
        MethodBeat.i(4791);
        timerView.setCompleteComposition((LottieComposition) composition);
        MethodBeat.o(4791);
    }
}
