/*
 * Forwards a BaseChangeView change notification to the view it was built with, calling that view's
 * start() on each onChanged.
 */
package com.fenlano.bumblebee.discover.music.search.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ChangeListenerAdapter implements BaseChangeView.ChangeListener {
    private final BaseChangeView view;
    ChangeListenerAdapter(BaseChangeView view) {
        this.view = view;
    }
    @Override
    public void onChanged() {
        MethodBeat.i(858);
        view.start();
        MethodBeat.o(858);
    }
}
