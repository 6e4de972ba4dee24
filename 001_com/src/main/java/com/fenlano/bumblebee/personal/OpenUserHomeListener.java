/*
 * Click listener that forwards every click, with its view, to the fragment's openUserHome; the
 * final fragment reference lives as long as the listener does.
 */
package com.fenlano.bumblebee.personal;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class OpenUserHomeListener implements View.OnClickListener {

    private final PersonalContainerFragment fragment;

    OpenUserHomeListener(PersonalContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(59);
        fragment.openUserHome(v);
        MethodBeat.o(59);
    }
}
