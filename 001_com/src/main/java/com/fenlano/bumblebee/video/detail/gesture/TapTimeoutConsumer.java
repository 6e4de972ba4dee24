/*
 * RxJava Consumer<Long> that DoubleTapListener subscribes to its 250 ms timer. When the timer
 * emits, it passes the view and event captured at the first tap to onTapTimeout, which resets the
 * count and fires onSingleTap.
 */
package com.fenlano.bumblebee.video.detail.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class TapTimeoutConsumer implements Consumer<Long> {
    private final DoubleTapListener owner;
    private final View view;
    private final MotionEvent event;

    TapTimeoutConsumer(DoubleTapListener owner, View view, MotionEvent event) {
        this.owner = owner;
        this.view = view;
        this.event = event;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        MethodBeat.i(2303);
        owner.onTapTimeout(view, event, aLong);
        MethodBeat.o(2303);
    }
}
