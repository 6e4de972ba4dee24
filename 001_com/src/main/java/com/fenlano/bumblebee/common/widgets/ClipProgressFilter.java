/*
 * RxJava Predicate that passes a Long only when isTickAllowed on its ClipProgressBar returns true,
 * so a stream can drop values before they reach a consumer.
 */
package com.fenlano.bumblebee.common.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Predicate;

final class ClipProgressFilter implements Predicate<Long> {

    private final ClipProgressBar progressBar;

    ClipProgressFilter(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean test(Long aLong) throws Exception {
        MethodBeat.i(3570);
        // The result is held in a local so the exit trace marker runs before returning.
        boolean allowed = progressBar.isTickAllowed(aLong);
        MethodBeat.o(3570);
        return allowed;
    }
}
