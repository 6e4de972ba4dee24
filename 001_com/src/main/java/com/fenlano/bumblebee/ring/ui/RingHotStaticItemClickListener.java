/*
 * Routes child-view clicks inside hot-list items to a static method on the hot fragment. Because
 * no fragment instance is needed, one shared instance is built in the static initializer, and the
 * private constructor keeps any others from being made.
 */
package com.fenlano.bumblebee.ring.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RingHotStaticItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    static final BaseQuickAdapter.OnItemChildClickListener INSTANCE;

    static {
        MethodBeat.i(2291);
        INSTANCE = new RingHotStaticItemClickListener();
        MethodBeat.o(2291);
    }

    private RingHotStaticItemClickListener() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(2290);
        RingHotFragment.onItemChildClick(adapter, view, position);
        MethodBeat.o(2290);
    }
}
