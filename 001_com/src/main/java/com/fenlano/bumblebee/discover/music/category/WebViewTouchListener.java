/*
 * Routes touch events on the web view to DiscoverMusicWebFragment.handleTouch and returns its
 * result; the false that method returns lets the view go on to process the event normally.
 */
package com.fenlano.bumblebee.discover.music.category;

import android.view.MotionEvent;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class WebViewTouchListener implements View.OnTouchListener {
    private final DiscoverMusicWebFragment fragment;

    WebViewTouchListener(DiscoverMusicWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MethodBeat.i(842);
        boolean result = fragment.handleTouch(v, event);
        MethodBeat.o(842);
        return result;
    }
}
