package com.norvarel.platform.album.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list with one item layout: subclasses give the layout and bind each item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    /**
     * Kept by reference, not copied, so changes to the list show after a notify call. Null reads
     * as an empty list.
     */
    protected List<T> datas;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    protected abstract int getLayoutId();

    protected void bindView(BaseViewHolder holder, T data, int position) {
    }

    /**
     * Hook for subclasses to wrap binding; by default it only calls bindView.
     */
    protected void bindViewHolder(BaseViewHolder holder, T data, int position) {
        bindView(holder, data, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindViewHolder(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
