/*
 * Adapter item-click callback that passes the adapter, view and position unchanged to the
 * fragment's onItemClick, where the bounds checks, click reporting and navigation happen.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ListItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final DiscoverMusicListFragment fragment;

    ListItemClickListener(DiscoverMusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(850);
        fragment.onItemClick(adapter, view, position);
        MethodBeat.o(850);
    }
}
