/*
 * Creates and binds sticky header holders; StickyLinearLayoutManager passes null for both the
 * parent and the data.
 */
package com.fenlano.bumblebee.discover.widgets;

import android.view.ViewGroup;

public abstract class StickyAdapter<VH extends StickyViewHolder, T> {

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, T data);
}
