/*
 * Runnable that MusicSearchActivity posts on its search input so that showKeyboard runs on a later
 * UI-thread pass.
 */
package com.fenlano.bumblebee.discover.music.search;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ShowKeyboardTask implements Runnable {
    private final MusicSearchActivity activity;

    ShowKeyboardTask(MusicSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(856);
        activity.showKeyboard();
        MethodBeat.o(856);
    }
}
