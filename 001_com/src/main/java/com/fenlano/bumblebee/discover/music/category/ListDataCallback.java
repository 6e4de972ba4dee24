/*
 * Receives the loaded category list and hands it on to the fragment's applyHeaderList unchanged
 * and without a null or empty check, so that method must handle either case.
 */
package com.fenlano.bumblebee.discover.music.category;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.CategoryCallback;

import java.util.List;

final class ListDataCallback implements CategoryCallback {
    private final DiscoverMusicCategoryListFragment fragment;

    ListDataCallback(DiscoverMusicCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryLoaded(List list) {
        MethodBeat.i(836);
        fragment.applyHeaderList( list);
        MethodBeat.o(836);
    }
}
