/*
 * Passes each page of songs from the music list callback to the short-video fragment's
 * appendPageData, between matching MethodBeat trace markers.
 */
package com.fenlano.bumblebee.video.detail;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.MusicListCallback;

import java.util.List;

final class DataListener implements MusicListCallback {

    private final ShortVideoFragment fragment;

    DataListener(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(List data) {
        MethodBeat.i(2299);
        fragment.appendPageData(data);
        MethodBeat.o(2299);
    }
}
