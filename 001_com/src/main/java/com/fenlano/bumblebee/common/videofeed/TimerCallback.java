/*
 * Adapts an RxJava Consumer<Long> to the handler: each emitted value goes to
 * VideoFeedHandler.onTimerTick, and any exception it throws propagates back to RxJava.
 */
package com.fenlano.bumblebee.common.videofeed;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class TimerCallback implements Consumer<Long> {
    private final VideoFeedHandler handler;

    TimerCallback(VideoFeedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        MethodBeat.i(3569);
        handler.onTimerTick(aLong);
        MethodBeat.o(3569);
    }
}
