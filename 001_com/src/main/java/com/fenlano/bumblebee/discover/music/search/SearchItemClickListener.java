/*
 * Hands taps on a search-result row to MusicSearchActivity.playSongAt. It holds a final reference
 * to that activity, so the activity's searchAdapter supplies the playlist and song.
 */
package com.fenlano.bumblebee.discover.music.search;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class SearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final MusicSearchActivity activity;

    SearchItemClickListener(final MusicSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        MethodBeat.i(857);
        activity.playSongAt(adapter, view, position);
        MethodBeat.o(857);
    }
}
