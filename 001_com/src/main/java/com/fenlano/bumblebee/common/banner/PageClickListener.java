/*
 * Click listener fixed to one adapter position: a click forwards that index and the clicked view
 * to the adapter's dispatchItemClick, so each instance always reports the same index.
 */
package com.fenlano.bumblebee.common.banner;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 单个页面OnClickListener
 *
 */
final class PageClickListener implements View.OnClickListener {

    private final BannerPagerAdapter adapter;

    private final int position;

    PageClickListener(final BannerPagerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // 点击事件回调
        MethodBeat.i(3547);
        adapter.dispatchItemClick(position, v);
        MethodBeat.o(3547);

    }
}
