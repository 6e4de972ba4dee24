package com.fenlano.bumblebee.discover.widgets;

import android.view.View;

/**
 * Holds the header view that gets added to and removed from the parent.
 */
public abstract class StickyViewHolder {
    public View itemView;

    public StickyViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
