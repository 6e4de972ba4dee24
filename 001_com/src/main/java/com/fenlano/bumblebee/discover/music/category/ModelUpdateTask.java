/*
 * Defers a stopPlayback call: the fragment and model are fixed at construction, and run passes
 * that same model to the fragment on whatever thread or handler executes the task.
 */
package com.fenlano.bumblebee.discover.music.category;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

final class ModelUpdateTask implements Runnable {
    private final DiscoverMusicCategoryListFragment fragment;

    private final CommonDetailModel model;

    ModelUpdateTask(DiscoverMusicCategoryListFragment fragment, CommonDetailModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void run() {
        MethodBeat.i(839);
        fragment.stopPlayback(model);
        MethodBeat.o(839);
    }
}
