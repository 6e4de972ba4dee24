/*
 * A RecyclerView adapter base that lays out an optional run of header views, then the subclass's
 * data rows, then one footer row at the end that shows loading, no-more or failed status.
 * Subclasses create and bind only the data rows, and they get positions already shifted past the
 * headers. The status flags set by reset, showNoMore and showLoadComplete are read when the footer
 * is bound. Grid and staggered layouts are adjusted so headers and the footer span the full width.
 */
package com.norvarel.cydarex.ui.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.cydarex.ui.R;

import java.util.List;

public abstract class BaseLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed, not copied, so changes made to this list by the caller show up in
     * getDataCount and the item count.
     */
    protected List<T> dataList;
    /**
     * Keyed by view type; getItemViewType uses keyAt(position), so the header order follows the
     * key order in this array.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * Holds the most recently created footer holder.
     */
    private LoadMoreViewHolder loadMoreHolder;
    private boolean loadFailed;
    private boolean noMore;
    protected Context context;
    private boolean keepFooter;
    private AdvancedRecyclerView.OnItemClickListener itemClickListener;
    /**
     * If there are fewer data rows than this, the footer's loading and finish layouts are both
     * hidden, so a short list shows an empty footer.
     */
    private int loadMoreThreshold = 12;

    public BaseLoadMoreAdapter(Context context, List<T> data) {
        this.dataList = data;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 4369 is the footer (load more) view type
        if (viewType == 4369) {
            View view = LayoutInflater.from(context).inflate(R.layout.adv_view_load_more, parent, false);
            loadMoreHolder = new LoadMoreViewHolder(view);
            holder = loadMoreHolder;
        } else if (headerViews.get(viewType) != null) {
            holder = new HeaderViewHolder(headerViews.get(viewType));
        } else {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Clears all footer flags but does not notify, so the footer only changes on its next bind.
     */
    public void reset() {
        keepFooter = false;
        noMore = false;
        loadFailed = false;
    }

    /**
     * The footer is always the last position, so getItemCount() - 1 rebinds just that row.
     */
    public void showNoMore() {
        loadFailed = false;
        keepFooter = true;
        noMore = true;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Shows the spinner state again, and keeps the footer at full height.
     */
    public void showLoadComplete() {
        loadFailed = false;
        keepFooter = true;
        noMore = false;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Without keepFooter, the no-more state shrinks the footer to 1 pixel instead of showing its
     * text.
     */
    public void setKeepFooter(boolean keepFooter) {
        this.keepFooter = keepFooter;
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The footer type is checked first. Header positions fall through both branches and are
        // never bound. With 2 headers and 5 rows, positions 2 to 6 reach the subclass as 0 to 4.
        if (getItemViewType(position) == 4369) {
            bindLoadMoreView((LoadMoreViewHolder) holder, position);
        } else if (position >= headerViews.size()) {
            // Returning true skips both the click listener and onBindItemViewHolder for this row.
            if (shouldSkipBind(holder, position - headerViews.size())) {
                return;
            }
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter position at click time, not bind time, so the index
                        // still matches if rows moved since binding.
                        itemClickListener.onItemClick(holder.getAdapterPosition() - headerViews.size());
                    }
                });
            }
            onBindItemViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * Hook with a data-relative position; the default binds every row.
     */
    protected boolean shouldSkipBind(RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    private void bindLoadMoreView(LoadMoreViewHolder loadMoreViewHolder, int position) {
        // A failed load takes priority over no-more for the text, and the fail icon is shown only
        // for a failed load.
        if (noMore || loadFailed) {
            loadMoreViewHolder.loadingLayout.setVisibility(View.GONE);
            loadMoreViewHolder.finishLayout.setVisibility(View.VISIBLE);
            loadMoreViewHolder.statusText.setText(loadFailed
                ? context.getResources().getString(R.string.loadmore_load_error_text)
                : context.getResources().getString(R.string.loadmore_no_more_text));
            loadMoreViewHolder.failIcon.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        } else {
            loadMoreViewHolder.loadingLayout.setVisibility(View.VISIBLE);
            loadMoreViewHolder.finishLayout.setVisibility(View.GONE);
        }
        //当前 item 总数小于某个阀值 时 隐藏 loadmoreview
        if (getDataCount() < loadMoreThreshold) {
            loadMoreViewHolder.loadingLayout.setVisibility(View.GONE);
            loadMoreViewHolder.finishLayout.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = loadMoreViewHolder.itemView.getLayoutParams();
        // Only the no-more state without keepFooter collapses the row. A height of 1 keeps the
        // footer in the layout while making it almost invisible.
        if ((noMore && !keepFooter)) {
            layoutParams.height = 1;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and the footer take a whole row in a grid, and data rows take one
                    // span each.
                    if (position < headerViews.size() || position == getItemCount() - 1) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Staggered grids have no span lookup, so full span is set on each attached header or
            // footer view instead.
            if (holder.getLayoutPosition() < headerViews.size() || holder.getLayoutPosition() == getItemCount() - 1) {
                StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(true);
            }
        }
    }

    public boolean isNoMore() {
        return noMore;
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer check comes before the header check. With no data and no headers, position 0
        // is the footer.
        if (position == getItemCount() - 1) {
            return 4369;
        } else if (position < headerViews.size()) {
            return headerViews.keyAt(position);
        } else {
            return getDataViewType(position);
        }
    }

    /**
     * Default type for every data row; subclasses override it for mixed rows, and the values must
     * not clash with the footer type or any header key.
     */
    public int getDataViewType(int position) {
        return 4368;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final int getItemCount() {
        // The count is data rows plus headers plus 1, so it is at least 1 even when the list is
        // empty.
        return getDataCount() + 1 + headerViews.size();
    }

    public int getDataCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(AdvancedRecyclerView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Wraps a header view that needs no binding.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up the footer's child views once, when the holder is created, so each bind only
     * changes visibility and text.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout loadingLayout;
        public LinearLayout finishLayout;
        public ProgressBar progressBar;
        public TextView loadingText;
        public ImageView failIcon;
        public TextView statusText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingLayout =
                (LinearLayout) itemView.findViewById(R.id.loadmore_loading_layout);
            finishLayout =
                (LinearLayout) itemView.findViewById(R.id.loadmore_load_finish_layout);
            progressBar =
                (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            loadingText =
                (TextView) itemView.findViewById(R.id.loadmore_loading_text);
            failIcon =
                (ImageView) itemView.findViewById(R.id.loadmore_load_fail_icon);
            statusText =
                (TextView) itemView.findViewById(R.id.loadmore_load_status_text);
        }
    }
}
