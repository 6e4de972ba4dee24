/*
 * Click listener that forwards every click, with its view, to the fragment's openSettings; the
 * final fragment reference lives as long as the listener does.
 */
package com.fenlano.bumblebee.personal;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class OpenSettingListener implements View.OnClickListener {

    private final PersonalContainerFragment fragment;

    OpenSettingListener(PersonalContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(60);
        fragment.openSettings(v);
        MethodBeat.o(60);
    }

}
