/*
 * Forwards each value from an Rx stream to the fragment's onTimerTickRefresh after casting it to
 * Long; a non-Long emission throws ClassCastException inside the subscriber.
 */
package com.fenlano.bumblebee.discover.music.category;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class TimerTickConsumer implements Consumer {
    private final DiscoverMusicCategoryListFragment fragment;

    TimerTickConsumer(DiscoverMusicCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        MethodBeat.i(840);
        fragment.onTimerTickRefresh((Long) o);
        MethodBeat.o(840);
    }
}
