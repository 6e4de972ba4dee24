/*
 * Forwards every click on a view to the owning KingKongView's onItemClick, passing the clicked
 * view through unchanged, between MethodBeat calls that share one id.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class KingKongClickListener implements View.OnClickListener {
    private final KingKongView kingKongView;

    KingKongClickListener(KingKongView kingKongView) {
        this.kingKongView = kingKongView;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(843);
        this.kingKongView.onItemClick(v);
        MethodBeat.o(843);
    }
}
