/*
 * Hands BaseQuickAdapter child-view clicks to the short-video fragment's onItemChildClick, passing
 * the adapter, clicked view and position through unchanged, between MethodBeat trace markers.
 */
package com.fenlano.bumblebee.video.detail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final ShortVideoFragment fragment;

    ItemClickListener(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MethodBeat.i(2296);
        fragment.onItemChildClick(baseQuickAdapter, view, position);
        MethodBeat.o(2296);
    }
}
