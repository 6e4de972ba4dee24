/*
 * Forwards a retry click to the owning activity's onRetryClick along with the clicked view; the
 * activity is fixed at construction and the listener keeps no other state.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RetryClickListener implements View.OnClickListener {
    private final DiscoverSongListActivity activity;

    RetryClickListener(DiscoverSongListActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        MethodBeat.i(853);
        activity.onRetryClick(v);
        MethodBeat.o(853);
    }
}
