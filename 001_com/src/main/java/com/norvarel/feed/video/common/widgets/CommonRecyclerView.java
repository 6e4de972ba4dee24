/*
 * RecyclerView that reports when its end is reached, tracks whether it sits at the top, and hands
 * touch events to an optional TouchInterceptor. A scroll listener, added by the constructors that
 * take attributes, checks on every scroll-state change whether the last item is on screen and
 * calls the load-more listener unless the adapter set through setCustomAdapter reports it is
 * loading. dispatchTouchEvent lets the interceptor observe every event, and onTouchEvent lets it
 * consume one before RecyclerView handles it. The layout manager must be a LinearLayoutManager for
 * the scroll listener to work.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommonRecyclerView extends RecyclerView {
    /**
     * Called when the end of the list is reached; null means no loading is requested.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * Updated on scroll-state changes; true while the list cannot scroll further up.
     */
    public boolean atTop = true;
    /**
     * Only set by setCustomAdapter; used to skip requests while a load is in progress.
     */
    private LoadMoreAdapter customAdapter;
    private TouchInterceptor touchInterceptor;

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(4021);
        initScrollListener();
        MethodBeat.o(4021);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4022);
        initScrollListener();
        MethodBeat.o(4022);
    }

    private void initScrollListener() {
        MethodBeat.i(4023);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodBeat.i(4020);
                // The cast requires a LinearLayoutManager or a subclass such as
                // FixBugLinearLayoutManager.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int visibleItemCount = recyclerView.getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // The end is reached when first visible position plus child count equals the item
                // count, e.g. 15 + 5 == 20; an empty list never triggers.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    if (loadMoreListener != null) {
                        // Once the adapter is told there is no more (loadMoreComplete), no request is made.
                        if (customAdapter != null && customAdapter.isLoading()) {
                            // This early return also skips the atTop update for this state change.
                            MethodBeat.o(4020);
                            return;
                        }
                        loadMoreListener.onLoadMore();
                    }
                }
                // canScrollVertically(-1) checks for room above, so atTop is true only when no
                // scrolling up remains.
                if (CommonRecyclerView.this.canScrollVertically(-1)) {
                    atTop = false;
                } else {
                    atTop = true;
                }
                MethodBeat.o(4020);
            }
        });
        MethodBeat.o(4023);
    }

    /**
     * Plain setAdapter leaves customAdapter null, so the loading check is then skipped.
     */
    public void setCustomAdapter(LoadMoreAdapter adapter) {
        MethodBeat.i(4024);
        customAdapter = adapter;
        setAdapter(adapter);
        MethodBeat.o(4024);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        MethodBeat.i(4025);
        // A true result consumes the event and RecyclerView never sees it.
        if (touchInterceptor != null) {
            if (touchInterceptor.onInterceptTouch(this, e)) {
                MethodBeat.o(4025);
                return true;
            }
        }

        boolean ret = super.onTouchEvent(e);
        MethodBeat.o(4025);
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodBeat.i(4026);
        // The interceptor only observes here and cannot stop dispatch; it runs before the children
        // receive the event.
        if (touchInterceptor != null)
            touchInterceptor.onDispatchTouch(this, ev);
        boolean ret = super.dispatchTouchEvent(ev);
        MethodBeat.o(4026);
        return ret;
    }

    public void scrollToTop() {
        MethodBeat.i(4027);
        RecyclerView.LayoutManager manager = getLayoutManager();
        // Layout managers of any other type make this a no-op.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(0, 0);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).scrollToPositionWithOffset(0, 0);
        }
        MethodBeat.o(4027);
    }

    public void setCommonRecyclerViewHelper(TouchInterceptor helper) {
        touchInterceptor = helper;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
