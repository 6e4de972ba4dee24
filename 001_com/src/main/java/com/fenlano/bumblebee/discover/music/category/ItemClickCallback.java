/*
 * Adapts BaseQuickAdapter's child-view click listener to the fragment, forwarding each click on a
 * view inside a row, with its adapter and row position, unchanged to the fragment's
 * onItemChildClick.
 */
package com.fenlano.bumblebee.discover.music.category;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ItemClickCallback implements BaseQuickAdapter.OnItemChildClickListener {
    private final DiscoverMusicCategoryListFragment fragment;

    ItemClickCallback(DiscoverMusicCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MethodBeat.i(837);
        fragment.onItemChildClick( baseQuickAdapter,  view,  position);
        MethodBeat.o(837);
    }
}
