package com.fenlano.bumblebee.video.comment.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Forwards a tap on any single reply row to ReplayListView.onItemClick; the tapped View is passed
 * through unchanged.
 */
final class ReplayItemClickListener implements View.OnClickListener{

    private final ReplayListView replayList;

    ReplayItemClickListener(ReplayListView replayList) {
        this.replayList = replayList;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(2295);
        replayList.onItemClick(v);
        MethodBeat.o(2295);
    }
}
