/*
 * Forwards each Long emitted to this RxJava Consumer to advanceLevel on the ClipProgressBar it was
 * built with; it holds no other state.
 */
package com.fenlano.bumblebee.common.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class ClipProgressConsumer implements Consumer<Long> {

    private final ClipProgressBar progressBar;

    ClipProgressConsumer(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        MethodBeat.i(3571);
        progressBar.advanceLevel(aLong);
        MethodBeat.o(3571);
    }
}
