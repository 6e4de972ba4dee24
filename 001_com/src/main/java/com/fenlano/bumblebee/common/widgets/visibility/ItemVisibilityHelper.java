/*
 * Tracks the inclusive range of visible adapter positions and reports each position that enters or
 * leaves it. The scroll listeners read the first and last visible positions and pass them to
 * dispatchVisibleRange, which compares them with the stored range and calls the listener for the
 * difference. attachTo registers the RecyclerView listener, and the stored range persists between
 * scroll callbacks.
 */
package com.fenlano.bumblebee.common.widgets.visibility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class ItemVisibilityHelper {
    private ItemVisibilityListener listener;

    public void setListener(ItemVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * -1 means no range has been recorded yet, so the next dispatch reports every visible position
     * as entering.
     */
    private int firstPosition = -1;
    private int lastPosition;

    public interface ItemVisibilityListener {
        void onItemEnter(int position);
        void onItemExit(int position);
    }

    public ItemVisibilityHelper() {
        super();
        MethodBeat.i(3504);
        MethodBeat.o(3504);
    }

    /**
     * Reads positions from the view's getters rather than the callback arguments.
     */
    private AbsListView.OnScrollListener absScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            MethodBeat.i(3501);
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int lastVisiblePosition = view.getLastVisiblePosition();
            dispatchVisibleRange(firstVisiblePosition, lastVisiblePosition);
            MethodBeat.o(3501);
        }
    };

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            MethodBeat.i(3502);
            super.onScrollStateChanged(recyclerView, newState);
            com.norvarel.platform.log.Logger.debug("OnItemEnterOrExitVisibleHelper onScrollStateChanged");
            MethodBeat.o(3502);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            MethodBeat.i(3503);
            super.onScrolled(recyclerView, dx, dy);
            com.norvarel.platform.log.Logger.debug("OnItemEnterOrExitVisibleHelper onScrolled");
            // The cast requires a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Skips dispatch when last is 0 or first equals last, including when both are
                // NO_POSITION; a single visible item is never reported here.
                int distance = last == 0 ? 0 : last - first;
                if (distance != 0) {
                    dispatchVisibleRange(first, last);
                }
            }
            MethodBeat.o(3503);
        }
    };

    /**
     * Acts only when at least two positions are visible; ranges are inclusive at both ends.
     */
    private void dispatchVisibleRange(int firstVisiblePosition, int lastVisiblePosition) {
        MethodBeat.i(3505);
        int distance = lastVisiblePosition - firstVisiblePosition;
        if (distance > 0) {
            if (firstPosition == -1) {
                this.firstPosition = firstVisiblePosition;
                this.lastPosition = lastVisiblePosition;
                // The first range reports every position as entering, e.g. 0..4 gives onItemEnter
                // for 0 through 4.
                for (int i = firstPosition; i < lastPosition + 1; i++) {
                    if (listener != null) {
                        listener.onItemEnter(i);
                    }
                }
            } else if (firstVisiblePosition > lastPosition || lastVisiblePosition < firstPosition) {
                // Disjoint ranges replace the old range wholesale: old 0..4 and new 10..14 exit 0
                // to 4, then enter 10 to 14.
                for (int i = firstPosition; i < lastPosition + 1; i++) {
                    if (listener != null) {
                        listener.onItemExit(i);
                    }
                }
                for (int i = firstVisiblePosition; i < lastVisiblePosition + 1; i++) {
                    if (listener != null) {
                        listener.onItemEnter(i);
                    }
                }
                firstPosition = firstVisiblePosition;
                lastPosition = lastVisiblePosition;
            } else {
                // Overlapping ranges adjust each edge alone: old 2..6 and new 4..8 exit 2 and 3
                // here, then enter 7 and 8 below.
                if (firstVisiblePosition != firstPosition) {
                    if (firstVisiblePosition > firstPosition) { //向上
                        for (int i = firstPosition; i < firstVisiblePosition; i++) {
                            if (listener != null) {
                                listener.onItemExit(i);
                            }
                        }
                    } else {
                        for (int i = firstVisiblePosition; i < firstPosition; i++) {
                            if (listener != null) {
                                listener.onItemEnter(i);
                            }
                        }
                    }
                    firstPosition = firstVisiblePosition;
                }

                if (lastVisiblePosition != lastPosition) {
                    if (lastVisiblePosition > lastPosition) {
                        // Starting at the old last and reporting i + 1 skips the position already
                        // visible: last moving from 6 to 8 enters 7 and 8.
                        for (int i = lastPosition; i < lastVisiblePosition; i++) {
                            if (listener != null) {
                                listener.onItemEnter(i + 1);
                            }
                        }
                    } else {
                        // The mirror case: last moving from 8 to 6 exits 7 and 8.
                        for (int i = lastVisiblePosition; i < lastPosition; i++) {
                            if (listener != null) {
                                listener.onItemExit(i + 1);
                            }
                        }
                    }
                    lastPosition = lastVisiblePosition;
                }
            }
        }
        MethodBeat.o(3505);
    }


    /**
     * Adds the RecyclerView listener; the stored range is kept across later scrolls.
     */
    public void attachTo(RecyclerView recyclerView) {
        MethodBeat.i(3506);
        recyclerView.addOnScrollListener(recyclerScrollListener);
        MethodBeat.o(3506);
    }


}
