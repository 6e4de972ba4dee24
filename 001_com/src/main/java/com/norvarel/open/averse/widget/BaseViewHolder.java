package com.norvarel.open.averse.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder: looks its views up once, then binds one item at a time.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, before the subclass's field initializers. A
        // field with an initial value in its declaration would overwrite what findViews stored.
        findViews();
    }

    protected abstract void findViews();

    public abstract void bind(T data);

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * rootView is not used here; it is there for subclasses that override this.
     */
    protected void bindItem(View rootView, T data) {
        bind(data);
    }
}
