/*
 * Sends item clicks from the hot list's BaseQuickAdapter straight to the hot fragment's
 * onItemClick, with the same adapter, view and position. It keeps a reference to that one fragment
 * instance.
 */
package com.fenlano.bumblebee.ring.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RingHotItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final RingHotFragment fragment;

    RingHotItemClickListener(RingHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(2292);
        fragment.onItemClick(adapter, view, position);
        MethodBeat.o(2292);
    }
}
