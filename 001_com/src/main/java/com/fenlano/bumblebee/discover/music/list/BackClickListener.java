package com.fenlano.bumblebee.discover.music.list;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Sends the back button click to the detail activity, which finishes itself.
 */
final class BackClickListener implements View.OnClickListener {

    private final DiscoverMusicOrderDetailActivity activity;

    BackClickListener(DiscoverMusicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(851);
        activity.onBackClick(v);
        MethodBeat.o(851);
    }
}
