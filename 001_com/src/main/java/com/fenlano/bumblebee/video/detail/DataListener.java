package com.fenlano.bumblebee.video.detail;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.callback.DataCallback;

import java.util.List;

/**
 * Appends each loaded page to the fragment's list.
 */
final class DataListener implements DataCallback {

    private final ShortVideoFragment fragment;

    DataListener(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(List data) {
        MethodBeat.i(2299);
        fragment.appendPageData(data);
        MethodBeat.o(2299);
    }
}
