/*
 * Sends clicks on the section's "more" button to MusicSongListView.onMoreClick, which chooses the
 * page to open from the header type.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class MusicSongListClickListener implements View.OnClickListener {
    private final MusicSongListView listView;

    MusicSongListClickListener(MusicSongListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(846);
        this.listView.onMoreClick(v);
        MethodBeat.o(846);
    }
}
