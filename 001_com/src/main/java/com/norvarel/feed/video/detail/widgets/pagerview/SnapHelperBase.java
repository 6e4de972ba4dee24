package com.norvarel.feed.video.detail.widgets.pagerview;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * SnapHelper that keeps the current page and reports to a PageChangeListener: a fling that leaves
 * the page, once scrolling stops the settled page as (last, new), and each page view that is
 * attached (onPageViewChanged) or detached (onPageSelected).
 */
public abstract class SnapHelperBase extends SnapHelper {

    /**
     * Protected so subclasses can reach the list when building their snap scroller.
     */
    protected RecyclerView recyclerView;
    private PageChangeListener pageChangeListener;
    /**
     * The last settled page, which onPageScrolled reports as the old position. setCurrentPosition
     * changes it without notifying.
     */
    private int currentPosition;
    /**
     * Keeps at most one layout listener waiting, so repeated calls before the next layout count as
     * one.
     */
    private boolean snapPending;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Idle also follows drags and programmatic scrolls, so the listener can get the same
            // page twice, as (n, n).
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                dispatchSettled();
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageChangeListener != null && recyclerView != null) {
                // The position can be NO_POSITION for a view without a valid layout position.
                pageChangeListener.onPageViewChanged(recyclerView.getChildLayoutPosition(view), view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (pageChangeListener != null && recyclerView != null) {
                // Detaching is reported through onPageSelected.
                pageChangeListener.onPageSelected(recyclerView.getChildLayoutPosition(view));
            }
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The old list is unhooked first, so reattaching the same list does not add the listeners
        // twice. Passing null only detaches.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addOnChildAttachStateChangeListener(attachListener);
        }
    }

    @Override
    protected abstract LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager);

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // True when SnapHelper started a snap scroll for this fling.
        boolean handled = super.onFling(velocityX, velocityY);
        if (handled && pageChangeListener != null) {
            pageChangeListener.onFlingToOtherPage();
        }
        return handled;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * After the next layout pass (new data is usually being set), scrolls the page nearest the snap
     * point exactly into place, or reports it as settled when it already is.
     */
    public void snapToCurrentPage() {
        if (recyclerView == null || snapPending) {
            return;
        }
        snapPending = true;
        // The listener removes itself on its first call, and requestLayout makes sure that call
        // comes.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView != null) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Cleared before snapping so a call made from the listener can schedule again.
                snapPending = false;
                snapNow();
            }
        });
        recyclerView.requestLayout();
    }

    private void snapNow() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
        // A zero distance starts no scroll, so no idle event would follow. The page is reported as
        // settled here instead.
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        } else {
            dispatchSettled();
        }
    }

    private void dispatchSettled() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        // Skipped so currentPosition keeps the last valid page.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // For example, settling on page 3 after page 2 reports (2, 3).
        int lastPosition = currentPosition;
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(lastPosition, position);
        }
    }
}
