package com.fenlano.bumblebee.discover.music.list;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Relays back-button clicks to the activity, passing the clicked view through.
 */
final class BackClickListener implements View.OnClickListener {
    private final DiscoverSongListActivity activity;

    BackClickListener(DiscoverSongListActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        MethodBeat.i(854);
        activity.onBackClick(v);
        MethodBeat.o(854);
    }
}
