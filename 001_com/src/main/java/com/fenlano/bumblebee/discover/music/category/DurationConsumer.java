/*
 * Passes each value from an Rx stream to the fragment's onTimerRefresh after casting it to Long;
 * any other emitted type throws ClassCastException inside the subscriber.
 */
package com.fenlano.bumblebee.discover.music.category;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class DurationConsumer implements Consumer {
    private final DiscoverMusicCategoryListFragment fragment;

    DurationConsumer(DiscoverMusicCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object objects) throws Exception {
        MethodBeat.i(841);
        fragment.onTimerRefresh((Long) objects);
        MethodBeat.o(841);
    }
}
