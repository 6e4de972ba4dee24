/*
 * Wraps a click listener so that each click is handed, together with the clicked view, to the
 * controller's handlePauseClick instead of calling the wrapped listener directly.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ForwardClickListener implements View.OnClickListener {

    private final CommunityShortVideoController controller;
    private final View.OnClickListener clickListener;

    ForwardClickListener(CommunityShortVideoController controller, View.OnClickListener clickListener) {
        this.controller = controller;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(2306);
        // Whether the wrapped listener runs is decided inside handlePauseClick.
        controller.handlePauseClick(clickListener, view);
        MethodBeat.o(2306);
    }
}
