package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The list inside the comment CustomRecyclerView; clear() empties the list it shows.
 */
public class DetailRecyclerView extends RecyclerView {

    public DetailRecyclerView(Context context) {
        super(context);
    }

    public DetailRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only a BaseQuickAdapter is cleared, and nothing happens for other adapters. Its data list is
     * emptied in place, then every row is redrawn.
     */
    public void clear() {
        Adapter adapter = getAdapter();
        if (adapter instanceof BaseQuickAdapter && ((BaseQuickAdapter) adapter).getData() != null) {
            ((BaseQuickAdapter) adapter).getData().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
