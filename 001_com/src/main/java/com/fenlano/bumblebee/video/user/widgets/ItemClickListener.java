package com.fenlano.bumblebee.video.user.widgets;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Forwards picture clicks of the moment grid to its card.
 */
final class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final CommunityUserMomentDetailView view;

    ItemClickListener(CommunityUserMomentDetailView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The adapter, clicked view and position go through to the card unchanged.
        view.onItemClick(adapter, v, position);
    }
}
