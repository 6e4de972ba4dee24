/*
 * Forwards each item click from a BaseQuickAdapter to the owning VideoUserVideosFragment's
 * onItemChildClick with the adapter, view and position unchanged; the fragment does the bounds
 * check and decides what to open.
 */
package com.fenlano.bumblebee.video.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class VideoUserItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final VideoUserVideosFragment fragment;

    VideoUserItemClickListener(VideoUserVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MethodBeat.i(2316);
        fragment.onItemChildClick(baseQuickAdapter, view, i);
        MethodBeat.o(2316);
    }
}
