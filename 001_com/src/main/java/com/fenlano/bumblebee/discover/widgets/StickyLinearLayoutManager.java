/*
 * Extends the linear layout manager so that a header view can be pinned above the list. Before
 * each vertical scroll, updateSticky checks whether the host's base-line margin is at least its
 * scroll offset. If it is, a header is created through the host's adapter and added at that top
 * margin to the nearest FrameLayout ancestor of the RecyclerView. Once the offset passes the
 * margin while item 0 is the first visible item, the header is removed. The RecyclerView reference
 * comes from onAttachedToWindow, so nothing is added before the manager is attached.
 */
package com.fenlano.bumblebee.discover.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class StickyLinearLayoutManager extends LinearLayoutManager {
    private StickyHeaderHost stickyHost;
    private StickyViewHolder stickyHeader;
    private RecyclerView recyclerView;

    public StickyLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public StickyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodBeat.i(813);
        // Runs before super applies dy, so the checks see the position left by the previous scroll
        // step.
        updateSticky();

        int superDy = super.scrollVerticallyBy(dy, recycler, state);
        MethodBeat.o(813);
        return superDy;
    }

    public void setStickyHost(StickyHeaderHost stickyHost) {
        this.stickyHost = stickyHost;
    }

    private void updateSticky() {
        MethodBeat.i(814);
        if (stickyHost != null) {
            if (stickyHost.isStickyEnabled()) {
                int marginTop = stickyHost.getBaseLineMarin();
                if (marginTop >= stickyHost.getScollY()) {
                    addStickyHeader(marginTop);
                } else {
                    int headerPosition = findFirstVisibleItemPosition();
                    if (headerPosition == 0) {
                        removeStickyHeader();
                    }
                }
            }
        }
        MethodBeat.o(814);
    }

    private void addStickyHeader(int marginTop) {
        MethodBeat.i(815);
        // stickyHeader also serves as the attached flag: a non-null holder means a header is
        // already shown, so further scrolls past the line add nothing.
        if (stickyHost != null && stickyHeader == null) {
            StickyAdapter adapter = stickyHost.getAdapter();
            if (adapter != null) {
                ViewGroup parent = findContentParent(recyclerView);
                if (parent != null) {
                    // The holder is created with a null parent because the header goes into the
                    // content parent rather than the RecyclerView, and it is bound with null data
                    // after it is added.
                    stickyHeader = adapter.createViewHolder(null);
                    FrameLayout.LayoutParams lp =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The host's base-line margin places the header that far below the top of the
                    // FrameLayout.
                    lp.topMargin = marginTop;
                    parent.addView(stickyHeader.itemView, lp);
                    adapter.bindViewHolder(stickyHeader, null);
                    stickyHost.attachStickyHeader();
                }
            }
        }
        MethodBeat.o(815);
    }

    private void removeStickyHeader() {
        MethodBeat.i(816);
        if (stickyHost != null && stickyHeader != null) {
            ViewGroup parent = findContentParent(recyclerView);
            if (parent != null) {
                parent.removeView(stickyHeader.itemView);
                stickyHost.detachStickyHeader();
            }
        }
        // Cleared in every case, so the next crossing of the line creates a new header.
        stickyHeader = null;
        MethodBeat.o(816);
    }

    private ViewGroup findContentParent(ViewGroup sonView) {
        MethodBeat.i(817);
        ViewGroup contentParent = null;
        // Walks up from the given view to the first ancestor that is a FrameLayout and returns it,
        // or returns null when the top of the hierarchy is reached first.
        if (sonView == null || sonView.getParent() == null) {
            MethodBeat.o(817);
            return null;
        } else if (sonView.getParent() instanceof FrameLayout) {
            contentParent = (ViewGroup) sonView.getParent();
            MethodBeat.o(817);
            return contentParent;
        } else if (sonView instanceof ViewGroup) {
            contentParent = findContentParent((ViewGroup) sonView.getParent());
        }
        MethodBeat.o(817);
        return contentParent;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        MethodBeat.i(818);
        super.onAttachedToWindow(view);
        // This is the only place recyclerView is set for findContentParent.
        recyclerView = view;
        MethodBeat.o(818);
    }
}
