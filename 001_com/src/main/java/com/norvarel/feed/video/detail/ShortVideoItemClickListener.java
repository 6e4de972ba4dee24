/*
 * Forwards child-view clicks from a BaseQuickAdapter list to ShortVideoFragment.onItemClick with
 * the same adapter, view and position, keeping the click handling in the fragment it holds a final
 * reference to.
 */
package com.norvarel.feed.video.detail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ShortVideoItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final ShortVideoFragment fragment;

    ShortVideoItemClickListener(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(4779);
        fragment.onItemClick(adapter, view, position);
        MethodBeat.o(4779);
    }
}
