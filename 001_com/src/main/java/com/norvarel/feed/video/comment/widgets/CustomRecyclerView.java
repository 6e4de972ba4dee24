/*
 * Wraps a DetailRecyclerView in a pull-to-refresh layout and overlays it with a frame holding
 * error, empty and progress views, so callers can switch between list content and a status screen.
 * Construction reads the three status layouts from XML attributes, inflates them, starts in the
 * progress state and installs a scroll listener that asks a load-more callback for the next page
 * when the last item is reached. Callers set a LinearLayoutManager-based layout manager and a
 * LoadMoreAdapter. After data changes they call notifyAdapterChanged, which picks the list or the
 * status frame by item count, while fadeInContent cross-fades from status to list.
 */
package com.norvarel.feed.video.comment.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.detail.widgets.DetailRecyclerView;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CustomRecyclerView extends SmartRefreshLayout implements OnRefreshListener {

    private DetailRecyclerView recyclerView;
    private FrameLayout stateLayout;

    private int emptyLayoutId;
    private int progressLayoutId;
    private int errorLayoutId;
    private View emptyView;
    private View progressView;
    private View errorView;
    private TextView noDataText;
    private AdvRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView.OnScrollListener scrollListener;
    private boolean hasMoreData;
    private LoadMoreAdapter adapter;
    private Context context;
    /**
     * Recomputed only in the scroll listener's state-change callback; true when the list cannot
     * scroll further up.
     */
    public boolean isAtTop = true;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        MethodBeat.i(3610);
        // Stored before initView runs, because initView inflates the status layouts through this
        // field.
        this.context = context;
        readAttributes(attrs);
        initView();
        MethodBeat.o(3610);
    }

    private void readAttributes(AttributeSet attrs) {
        MethodBeat.i(3611);
        // Each status layout falls back to a default feed_adv_layout_* resource when its XML
        // attribute is absent; the TypedArray is recycled in finally so it is released even if a
        // lookup fails.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.advrecyclerview);
        try {
            emptyLayoutId = typedArray.getResourceId(
                    R.styleable.advrecyclerview_adv_layout_empty, R.layout.feed_adv_layout_empty);
            progressLayoutId = typedArray.getResourceId(
                    R.styleable.advrecyclerview_adv_layout_progress, R.layout.feed_adv_layout_progress);
            errorLayoutId = typedArray.getResourceId(
                    R.styleable.advrecyclerview_adv_layout_error, R.layout.feed_adv_layout_error);
        } finally {
            typedArray.recycle();
            MethodBeat.o(3611);
        }
    }

    private void initView() {
        MethodBeat.i(3612);
        // Inflates the container layout into this view; the state frame, list and no-data text are
        // then looked up among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_comment_layout_custom_recyclerview, this);
        stateLayout = findViewById(R.id.fl_state);
        recyclerView = findViewById(R.id.recycler_view);
        noDataText = findViewById(R.id.tv_no);

        // One params object is shared by all three status views: each fills the frame and is
        // centred. They are inflated with a null parent so these params take effect, and the
        // later-added view draws on top, with progress topmost.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        errorView = LayoutInflater.from(context).inflate(errorLayoutId, null);
        stateLayout.addView(errorView, param);

        emptyView = LayoutInflater.from(context).inflate(emptyLayoutId, null);
        stateLayout.addView(emptyView, param);

        progressView = LayoutInflater.from(context).inflate(progressLayoutId, null);
        stateLayout.addView(progressView, param);

        // The refresh layout's built-in load-more is turned off because paging is driven by the
        // scroll listener below; pull-to-refresh is routed to onRefresh.
        setEnableLoadMore(false);
        setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodBeat.i(3606);
                // This cast requires a LinearLayoutManager or a subclass such as
                // FixBugLinearLayoutManager to have been set.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // reached the last item: ask for more unless the adapter is busy
                if (totalItemCount > 0 && firstVisibleItemPosition + visibleItemCount == totalItemCount) {
                    if (loadMoreListener != null) {
                        if (adapter != null && adapter.isLoading()) {
                            MethodBeat.o(3606);
                            return;
                        }
                        loadMoreListener.onLoadMore();
                    }
                }
                // canScrollVertically(-1) is false only when the list sits at its top edge.
                if (CustomRecyclerView.this.recyclerView.canScrollVertically(-1)) {
                    isAtTop = false;
                } else {
                    isAtTop = true;
                }
                MethodBeat.o(3606);
            }
        });

        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }

        // The widget starts with the spinner shown and the list hidden until data arrives.
        showProgressState();
        MethodBeat.o(3612);
    }

    public void showEmptyState() {
        MethodBeat.i(3613);
        // Each status method hides the list first, then makes exactly one of the three status
        // views visible.
        setContentVisible(false);
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        MethodBeat.o(3613);
    }

    public void showProgressState() {
        MethodBeat.i(3614);
        setContentVisible(false);
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        MethodBeat.o(3614);
    }

    public void clearList() {
        MethodBeat.i(3615);
        if (recyclerView != null) {
            recyclerView.clear();
        }
        MethodBeat.o(3615);
    }

    public View getViewEmpty() {
        return emptyView;
    }

    public View getViewError() {
        return errorView;
    }

    /**
     * Forwarded to the adapter; before setAdapter this and resumeAdapter do nothing.
     */
    public void pauseAdapter() {
        MethodBeat.i(3616);
        if (adapter != null) {
            adapter.pause();
        }
        MethodBeat.o(3616);
    }

    public void resumeAdapter() {
        MethodBeat.i(3617);
        if (adapter != null) {
            adapter.resume();
        }
        MethodBeat.o(3617);
    }


    public void setContentVisible(boolean toContent) {
        MethodBeat.i(3618);
        // The list is made INVISIBLE rather than GONE so it keeps its size, while the state frame
        // is removed from layout entirely when content is shown.
        recyclerView.setVisibility(toContent ? VISIBLE : INVISIBLE);
        stateLayout.setVisibility(toContent ? GONE : VISIBLE);
        MethodBeat.o(3618);
    }

    public void fadeInContent() {
        MethodBeat.i(3619);
        // Over 1000 ms the list's alpha follows the animated value and the frame's alpha its
        // complement; at 0.3 the list is 30% and the frame 70% opaque.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodBeat.i(3607);
                float value = (float) animation.getAnimatedValue();
                recyclerView.setAlpha(value);
                stateLayout.setAlpha(1 - value);
                MethodBeat.o(3607);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodBeat.i(3608);
                super.onAnimationStart(animation);
                recyclerView.setAlpha(0);
                stateLayout.setAlpha(1);
                // Both views are forced visible at the start so the cross-fade is seen even if the
                // list or frame had been hidden.
                recyclerView.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.VISIBLE);
                MethodBeat.o(3608);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodBeat.i(3609);
                super.onAnimationEnd(animation);
                // The frame is hidden and its alpha reset to 1 so that a later status call
                // displays it fully opaque.
                stateLayout.setVisibility(View.INVISIBLE);
                stateLayout.setAlpha(1);
                MethodBeat.o(3609);
            }
        });
        animator.setDuration(1000);
        animator.start();
        MethodBeat.o(3619);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        MethodBeat.i(3620);
        // The adapter must be non-null. hasMoreData is passed on at attach time. If the adapter
        // already has items the list fades in; otherwise the current status view stays until
        // notifyAdapterChanged.
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);
        this.adapter.setHasMoreData(hasMoreData);
        if (this.adapter.getDataCount() > 0) {
            fadeInContent();
        }
        MethodBeat.o(3620);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        MethodBeat.i(3621);
        this.recyclerView.setLayoutManager(layoutManager);
        MethodBeat.o(3621);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        MethodBeat.i(3622);
        // Pull-to-refresh is forwarded only when a refreshListener is set.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        MethodBeat.o(3622);
    }


    public final void notifyAdapterChanged() {
        MethodBeat.i(3623);
        // Requires setAdapter to have run. With no items the frame returns, showing whichever
        // status view was last chosen; with items the list appears at once without the fade.
        setContentVisible(adapter.getDataCount() > 0);
        adapter.notifyDataSetChanged();
        MethodBeat.o(3623);
    }

    public interface AdvRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
