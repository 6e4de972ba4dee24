/*
 * Routes each click it receives to onChildClick on its GenderContainerView, passing the clicked
 * view along so the container sees which child fired.
 */
package com.fenlano.bumblebee.common.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class GenderClickListener implements View.OnClickListener {

    private final GenderContainerView genderView;

    GenderClickListener(GenderContainerView genderView) {
        this.genderView = genderView;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3572);
        genderView.onChildClick(v);
        MethodBeat.o(3572);
    }
}
