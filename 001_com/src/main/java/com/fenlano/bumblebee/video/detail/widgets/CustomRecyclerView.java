package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenlano.bumblebee.video.R;

/**
 * A RecyclerView with a loading view, an error view (holding tv_reload) and paging: when auto load
 * more is on, scrolling to the last item asks the listener for the next page until
 * finishLoadMoreWithNoMore().
 */
public class CustomRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final View loadingView;
    private final View errorView;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean autoLoadMore;
    private boolean loading;
    private boolean noMore;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        loadingView.setVisibility(GONE);
        // Inflated without attaching, then added separately, so it is a direct child that stays
        // hidden until shown.
        errorView = LayoutInflater.from(context).inflate(R.layout.munity_comment_view_error, this, false);
        addView(errorView);
        errorView.setVisibility(GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads a page only when a downward scroll (dy > 0) hits the bottom, with a
                // listener set, no load running and more pages left. Either flag enables it.
                if ((loadMoreEnabled || autoLoadMore) && !loading && !noMore && loadMoreListener != null
                        && !rv.canScrollVertically(1) && dy > 0) {
                    // Stays true until finishLoadMore, finishLoadMoreWithNoMore or finishRefresh
                    // runs. Without one of these, no further page is ever requested.
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public View getViewError() {
        return errorView;
    }

    public void showLoading() {
        // The error view is hidden so it never shows together with the loading view.
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void finishRefresh() {
        loading = false;
        // A refresh starts paging over, so load more works again after an earlier no-more.
        noMore = false;
        hideLoading();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishLoadMoreWithNoMore() {
        loading = false;
        // Blocks every later load more until finishRefresh clears it.
        noMore = true;
    }

    public void notifyItemChanged(int position) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
