/*
 * Forwards item clicks from a BaseQuickAdapter list to the category fragment's own onItemClick,
 * passing the adapter, the clicked view and the position unchanged. It holds the fragment it was
 * built with for its whole life.
 */
package com.fenlano.bumblebee.ring.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RingCategoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final RingCategoryFragment fragment;

    RingCategoryItemClickListener(RingCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(2288);
        fragment.onItemClick(adapter, view, position);
        MethodBeat.o(2288);
    }
}
