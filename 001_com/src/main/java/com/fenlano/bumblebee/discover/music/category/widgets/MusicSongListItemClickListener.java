/*
 * Sends a click on a whole song-list cell to the cell's own onItemClick, which ignores it until
 * data has been set.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class MusicSongListItemClickListener implements View.OnClickListener {
    private final MusicSongListItemView itemView;

    MusicSongListItemClickListener(MusicSongListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(845);
        this.itemView.onItemClick(v);
        MethodBeat.o(845);
    }
}
