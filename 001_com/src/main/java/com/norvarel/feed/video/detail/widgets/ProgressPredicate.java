package com.norvarel.feed.video.detail.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Predicate;

/**
 * Predicate that passes each tick to {@link ClipProgressBar} to decide whether it goes on.
 *
 */
final class ProgressPredicate implements Predicate {
    private final ClipProgressBar progressBar;

    ProgressPredicate(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override 
    public boolean test(Object tick) throws Exception {
        MethodBeat.i(4782);
        // The cast fails with ClassCastException if the stream emits anything other than Long.
        boolean shouldTick = progressBar.shouldTick((Long) tick);
        MethodBeat.o(4782);
        return shouldTick;
    }
}
