/*
 * RecyclerView adapter base, built on the multi-type quick adapter, that appends one extra footer
 * row of view type 1 after the data when hasLoadMore is set. getItemCount adds that row,
 * getItemViewType maps positions past the data to type 1, and onBindViewHolder records
 * dataPosition so convertItem can choose between the footer and a subclass's convertItemAt. The
 * loading, loadFailed and loadComplete flags, set through loadMoreComplete, loadMoreEnd and
 * resetLoadMoreState, decide what the default footer layout shows. Type 1 is reserved for the
 * footer, and addItemType refuses it from subclasses.
 */
package com.norvarel.feed.video.common.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.List;


/**
 * @desc: 增加支持自定义的 ItemType
 */
public abstract class LoadMoreAdapter<T extends DefaultItemType, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter {

    /**
     * When the data holds fewer items than this, the default footer hides both its layouts; for
     * example, with 12 and only 5 items the footer shows neither.
     */
    private int pageSize = 12;
    /**
     * Data index of the row being bound; -1 until the first bind, then the adapter position minus
     * the header count.
     */
    private int dataPosition = -1;
    private boolean loading;
    private boolean loadFailed;
    private boolean loadComplete;
    private BaseQuickAdapter.OnItemClickListener itemListener;
    private BaseQuickAdapter.OnItemChildClickListener itemLongClickListener;
    private boolean hasLoadMore;
    private boolean customLoadMore;

    @Override
    public void addData(int position, @NonNull Object item) {
        addItem(position, (T) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem((K) helper, (T) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((K) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindWithPayloads((K) holder, position, payloads);
    }

    protected void convertItem(K helper, T item) {
        int type;
        // This relies on onBindViewHolder having set dataPosition just before the base adapter
        // calls convert. Example: no headers and 10 items, so position 10 gives dataPosition 10,
        // which is at least 10 and so renders the footer.
        if (dataPosition >= mData.size()) {
            type = 1;
        } else {
            type = item.getItemType();
        }
        switch (type) {
            case 1:
                showLoadMoreStatus(helper);
                break;
            default:
                convertItemAt(helper, item, dataPosition);
                // Every non-footer bind logs its item type at error level.
                logData(Log.ERROR, "itemType:" + type);
                break;
        }
    }

    public abstract void convertItemAt(K helper, T item, int position);

    public void convertWithPayloads(K helper, T item, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(helper, position);
    }

    public LoadMoreAdapter(List<T> data, boolean hasLoadMore) {
        super(data);
        this.hasLoadMore = hasLoadMore;
        if (hasLoadMore) {
            customLoadMore = false;
            // Calls super directly because the override below rejects type 1.
            super.addItemType(1, R.layout.feed_common_load_more);
        }
    }

    public LoadMoreAdapter(List<T> data, boolean hasLoadMore, int loadMoreLayoutId) {
        super(data);
        this.hasLoadMore = hasLoadMore;
        if (hasLoadMore) {
            customLoadMore = true;
            super.addItemType(1, loadMoreLayoutId);
        }
    }


    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // Type 1 throws only in the test environment; elsewhere it is ignored without being
        // registered.
        if (1 == type) {
            if (FeedConfig.isTestEnvironment()) {
                throw new IllegalStateException("You must not use 1 as recycleview item type");
            }
        } else {
            super.addItemType(type, layoutResId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: one header, 10 items and hasLoadMore on; position 11 gives first = 10, which is
        // at least 10, so it returns the footer type.
        int first = position - getHeaderLayoutCount();
        if (hasLoadMore && first >= mData.size())
            return 1;
        else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int layoutPos) {
        // dataPosition must be stored before the base bind so convertItem sees the current row's
        // index.
        dataPosition = layoutPos - getHeaderLayoutCount();
        super.onBindViewHolder((K) holder, layoutPos);
    }

    public void bindWithPayloads(@NonNull K holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A non-empty payload list takes the partial-update path, with the header offset
            // removed before fetching the item.
            convertWithPayloads(holder, getItem(position - getHeaderLayoutCount()), position, payloads);
        }
    }


    private void showLoadMoreStatus(BaseViewHolder helper) {
        // Custom footer layouts get no status handling here.
        if (!customLoadMore) {
            // Loading or failed shows the finish layout with the error or no-more text; the fail
            // icon appears only on failure.
            if (loading || loadFailed) {
                helper.getView(R.id.loadmore_loading_layout).setVisibility(View.GONE);
                helper.getView(R.id.loadmore_load_finish_layout).setVisibility(View.VISIBLE);
                TextView tv_load_status = (TextView) helper.getView(R.id.loadmore_load_status_text);
                tv_load_status.setText(
                        loadFailed ? tv_load_status.getContext().getResources().getString(R.string.common_recycler_view_loadmore_load_error_text) :
                                tv_load_status.getContext().getResources().getString(R.string.common_recycler_view_loadmore_no_more_text));
                helper.getView(R.id.loadmore_load_fail_icon).setVisibility(loadFailed ? View.VISIBLE : View.GONE);
            } else {
                helper.getView(R.id.loadmore_loading_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.loadmore_load_finish_layout).setVisibility(View.GONE);
            }

            // This check runs after the branch above, so a short list overrides whatever that
            // branch made visible.
            if (getData().size() < pageSize) {
                helper.getView(R.id.loadmore_loading_layout).setVisibility(View.GONE);
                helper.getView(R.id.loadmore_load_finish_layout).setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
            // The footer collapses to 1 px while loading is set and loadComplete is not; otherwise
            // it wraps its content.
            if (loading && !loadComplete) {
                params.height = 1;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public void resetLoadMoreState() {
        loadComplete = false;
        loading = false;
        loadFailed = false;
    }

    /**
     * Sets the flag trio and redraws only the last row, which is where the footer sits when
     * hasLoadMore is on.
     */
    public void loadMoreComplete() {
        loadFailed = false;
        loadComplete = true;
        loading = true;
        notifyItemChanged(getItemCount() - 1);
    }

    public void loadMoreEnd() {
        loadFailed = false;
        loadComplete = true;
        loading = false;
        notifyItemChanged(getItemCount() - 1);
    }


    @Override
    public int getItemCount() {
        // The extra row is the load-more footer.
        return hasLoadMore ? super.getItemCount() + 1 : super.getItemCount();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLoading() {
        return loading;
    }

    private void logData(int level, String msg) {
        switch (level) {
            case Log.DEBUG:
                Logger.debug("FeedCommonAdapter", msg);
                break;
            case Log.ERROR:
                Logger.error("FeedCommonAdapter", msg);
                break;
            default:
                Logger.debug("FeedCommonAdapter", msg);
                break;

        }
    }

    @Nullable
    public T getItem(int position) {
        // A negative position or null data gives null instead of reaching the base lookup.
        return position >= 0 && mData != null ? (T) super.getItem(position) : null;
    }

    public void addItem(int position, @NonNull T item) {
        // A list is created only for an insert at 0 into null data; every other case goes to the
        // base addData.
        if (this.mData == null && position == 0) {
            this.mData = new ArrayList<>();
            this.mData.add(item);
            notifyDataSetChanged();
        } else {
            super.addData(position, item);
        }
    }

    public static int getDataSize(LoadMoreAdapter adapter) {
        // The sentinels tell the cases apart: -2 for a null adapter, -1 for null data, otherwise
        // the item count.
        return adapter == null ? -2 : adapter.mData == null ? -1 : adapter.mData.size();
    }

    public void setItemListener(BaseQuickAdapter.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
        // Kept in a field for getItemListener and also registered with the base adapter.
        setOnItemClickListener(itemListener);
    }

    public BaseQuickAdapter.OnItemClickListener getItemListener() {
        return itemListener;
    }

    public void setItemLongClickListener(BaseQuickAdapter.OnItemChildClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public BaseQuickAdapter.OnItemChildClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

}
