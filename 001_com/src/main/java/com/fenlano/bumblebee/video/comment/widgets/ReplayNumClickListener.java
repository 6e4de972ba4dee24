/*
 * Click handler for ReplayListView's reply-count row, attached once in initView. It forwards the
 * click to onReplayNumClick, which asks the user to log in or opens the comment detail page.
 */
package com.fenlano.bumblebee.video.comment.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ReplayNumClickListener implements View.OnClickListener {

    private final ReplayListView replayList;

    ReplayNumClickListener(ReplayListView replayList) {
        this.replayList = replayList;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(2294);
        replayList.onReplayNumClick(v);
        MethodBeat.o(2294);
    }
}
