/*
 * Forwards a back-button click to whichever of two activities it was built with. Each constructor
 * sets one target and leaves the other null. onClick tries the detail activity first and otherwise
 * calls the song list activity; both targets call finish.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Sends the back button click to the detail or song list activity, which finishes itself.
 */
final class BackClickListener implements View.OnClickListener {

    private final DiscoverMusicOrderDetailActivity activity;
    private final DiscoverSongListActivity songListActivity;

    BackClickListener(DiscoverMusicOrderDetailActivity activity) {
        this.activity = activity;
        this.songListActivity = null;
    }

    BackClickListener(DiscoverSongListActivity activity) {
        this.activity = null;
        this.songListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each MethodBeat.i here and elsewhere is paired with a MethodBeat.o carrying the same
        // number.
        MethodBeat.i(851);
        if (activity != null) {
            activity.onBackClick(v);
        } else {
            songListActivity.onBackClick(v);
        }
        MethodBeat.o(851);
    }
}
