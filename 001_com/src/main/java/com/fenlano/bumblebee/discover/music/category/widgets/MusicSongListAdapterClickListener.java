/*
 * Adapts BaseQuickAdapter's item-click callback to MusicSongListView. The adapter, the clicked
 * view and the position are passed unchanged to the list view's onItemClick, which checks them.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class MusicSongListAdapterClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final MusicSongListView listView;

    MusicSongListAdapterClickListener(MusicSongListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MethodBeat.i(847);
        this.listView.onItemClick(baseQuickAdapter, view, i);
        MethodBeat.o(847);
    }
}
