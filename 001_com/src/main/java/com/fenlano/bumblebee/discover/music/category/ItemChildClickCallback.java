/*
 * Adapts BaseQuickAdapter's whole-row click listener to the fragment: each row click is forwarded
 * unchanged, with adapter, view and position, to onItemPlayClick, so the fragment holds all the
 * handling logic.
 */
package com.fenlano.bumblebee.discover.music.category;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ItemChildClickCallback implements BaseQuickAdapter.OnItemClickListener {
    private final DiscoverMusicCategoryListFragment fragment;

    ItemChildClickCallback(DiscoverMusicCategoryListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MethodBeat.i(838);
        fragment.onItemPlayClick( baseQuickAdapter,  view,  position);
        MethodBeat.o(838);
    }


}
