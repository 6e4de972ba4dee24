/*
 * RxJava consumer that casts each emitted tick to Long and passes it to
 * ClipProgressBar.advanceProgress, so a stream of non-Long items fails with ClassCastException.
 */
package com.norvarel.feed.video.detail.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Consumer that advances the progress on the {@link ClipProgressBar}.
 *
 */
final class ProgressConsumer implements io.reactivex.functions.Consumer {
    private final ClipProgressBar progressBar;

    ProgressConsumer(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override 
    public void accept(Object tick) throws Exception {
        MethodBeat.i(4783);
        progressBar.advanceProgress((Long) tick);
        MethodBeat.o(4783);
    }
}
