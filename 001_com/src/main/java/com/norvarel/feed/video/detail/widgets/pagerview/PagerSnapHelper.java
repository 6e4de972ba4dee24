/*
 * Snaps a RecyclerView so that a single page sits centred after each scroll or fling, and a fling
 * moves at most one page. findSnapView picks the child whose centre is nearest the container
 * centre, and calculateDistanceToFinalSnap measures how far that child's centre is from it.
 * findTargetSnapPosition uses the fling direction to choose either the start-most visible child or
 * the page after it. The scroller from createSnapScroller reuses the same distance, so a fling
 * lands on the same centre. Both OrientationHelpers are cached per layout manager and rebuilt when
 * it changes.
 */
package com.norvarel.feed.video.detail.widgets.pagerview;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class PagerSnapHelper extends SnapHelperBase {

    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    @Nullable
    @Override public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        MethodBeat.i(4404);
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        MethodBeat.o(4404);
        return out;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        MethodBeat.i(4406);
        super.attachToRecyclerView(recyclerView);
        MethodBeat.o(4406);
    }

    @Nullable @Override public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        MethodBeat.i(4405);
        // Vertical is checked first, so a layout manager that scrolls both ways is snapped
        // vertically.
        if (layoutManager.canScrollVertically()) {
            View child = findCenterView(layoutManager, getVerticalHelper(layoutManager));
            MethodBeat.o(4405);
            return child;
        } else if (layoutManager.canScrollHorizontally()) {
            View child = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            MethodBeat.o(4405);
            return child;
        } else {
            MethodBeat.o(4405);
            return null;
        }
    }


    /**
     * Only a strictly positive velocity counts as forward; zero counts as backward. Example: pages
     * 3 and 4 are visible and page 3 starts above the top. A forward fling returns 4 and a
     * backward fling returns 3, the partly shown page, so a fling never skips a page.
     */
    @Override public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        MethodBeat.i(4407);
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            MethodBeat.o(4407);
            return RecyclerView.NO_POSITION;
        }

        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            // The start view is the child with the smallest decorated start, which after a partial
            // scroll is the earlier of the two visible pages.
            currentView = findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        if (currentView == null) {
            MethodBeat.o(4407);
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            MethodBeat.o(4407);
            return RecyclerView.NO_POSITION;
        }

        boolean forwardDirection = false;
        // When both axes scroll, horizontal velocity decides here, although the start view above
        // was found on the vertical axis.
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }

        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            boolean reverseLayout = false;

            // If the scroll vector toward the last item points negative on either axis, the layout
            // is reversed and the next page has a lower position.
            PointF vectorForEnd = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                    .computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
            if (reverseLayout) {
                currentPosition = forwardDirection ? currentPosition - 1 : currentPosition;
            } else {
                currentPosition = forwardDirection ? currentPosition + 1 : currentPosition;
            }
        } else {
            // Without scroll vectors, the layout is treated as running forward.
            currentPosition = forwardDirection ? currentPosition + 1 : currentPosition;
        }
        MethodBeat.o(4407);
        return currentPosition;
    }


    /**
     * Returns null when the layout manager cannot give scroll vectors, because
     * LinearSmoothScroller needs them to find its target.
     */
    @Override protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        MethodBeat.i(4408);
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            MethodBeat.o(4408);
            return null;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override protected void onTargetFound(View targetView, RecyclerView.State state,
                                                   Action action) {
                MethodBeat.i(4402);
                // Recomputes the centring distance once the target view is laid out, so the scroll
                // ends with its centre on the container centre.
                int[] snapDistances =
                        calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // The larger axis sets the duration; a time of zero leaves the action unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
                MethodBeat.o(4402);
            }

            @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is about 0.21 ms, so 1000 px would take
                // about 208 ms before the cap below.
                return 100f / displayMetrics.densityDpi;
            }

            @Override protected int calculateTimeForScrolling(int dx) {
                MethodBeat.i(4403);
                // Caps each scroll step at 100 ms. This also bounds the deceleration time in
                // onTargetFound, because that time is derived from this value.
                int time = Math.min(100, super.calculateTimeForScrolling(dx));
                MethodBeat.o(4403);
                return time;
            }
        };
        MethodBeat.o(4408);
        return scroller;
    }


    /**
     * Example with no padding: a container end of 1920 gives a centre of 960. A child starting at
     * 1800 and 1920 tall has a centre of 2760, so the distance is 1800.
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView,
                                OrientationHelper helper) {
        MethodBeat.i(4409);
        final int childStart = helper.getDecoratedStart(targetView);
        final int childCenter = childStart + helper.getDecoratedMeasurement(targetView) / 2;
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            // When the layout does not clip to padding, the centre is taken as half of the end and
            // the start padding is ignored.
            containerCenter = helper.getEnd() / 2;
        }
        int distance = childCenter - containerCenter;
        MethodBeat.o(4409);
        return distance;
    }


    @Nullable private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        MethodBeat.i(4410);
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            MethodBeat.o(4410);
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        // Strict less-than keeps the earliest child when two are equally close.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        MethodBeat.o(4410);
        return closestChild;
    }


    @Nullable private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        MethodBeat.i(4411);
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            MethodBeat.o(4411);
            return null;
        }

        View closestChild = null;
        int startest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            // Ties again keep the earliest child in layout order.
            if (childStart < startest) {
                startest = childStart;
                closestChild = child;
            }
        }
        MethodBeat.o(4411);
        return closestChild;
    }

    @NonNull private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        MethodBeat.i(4412);
        // The cached helper is rebuilt when it is absent or bound to another layout manager, so
        // swapping the layout manager cannot leave stale measurements.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        OrientationHelper orientationHelper = verticalHelper;
        MethodBeat.o(4412);
        return orientationHelper;
    }

    @NonNull private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        MethodBeat.i(4413);
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        OrientationHelper orientationHelper = horizontalHelper;
        MethodBeat.o(4413);
        return orientationHelper;
    }
}
