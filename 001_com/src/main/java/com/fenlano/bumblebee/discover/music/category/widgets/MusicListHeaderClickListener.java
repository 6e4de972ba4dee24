/*
 * Adapts the slide-show page-click callback to MusicListHeaderView. Each tapped page's view,
 * position and ItemData go unchanged to the header's onItemClicked, between MethodBeat calls that
 * share one id.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.banner.NewSlideShowView;
import com.fenlano.bumblebee.common.model.ItemData;

final class MusicListHeaderClickListener implements NewSlideShowView.OnPageItemClickListener {
    private final MusicListHeaderView headerView;

    MusicListHeaderClickListener(MusicListHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onItemClick(View view, int position, ItemData item) {
        MethodBeat.i(844);
        this.headerView.onItemClicked(view, position, item);
        MethodBeat.o(844);
    }
}
