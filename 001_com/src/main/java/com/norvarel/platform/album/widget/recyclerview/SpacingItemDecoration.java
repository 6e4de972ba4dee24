package com.norvarel.platform.album.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap around every item of a list or grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half goes on each side, so neighbours end up spacing apart and the edges get half. Odd
        // values round down: 5 gives 2 per side and a gap of 4.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
