package com.norvarel.open.averse.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are made by the subclass and bound through BaseViewHolder.
 */
public abstract class AverseBaseAdapter<VH extends BaseViewHolder<T>, T> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    private final List<T> data = new ArrayList<>();

    public AverseBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list show
     * only after another setData. Null just empties the list.
     */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected abstract VH createViewHolder(View itemView, int viewType);

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is built first, then handed to the subclass's holder with the same view
        // type.
        return createViewHolder(createItemView(LayoutInflater.from(context), parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Goes through bindItem, so a holder can override it to use the row view as well.
        holder.bindItem(holder.itemView, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
