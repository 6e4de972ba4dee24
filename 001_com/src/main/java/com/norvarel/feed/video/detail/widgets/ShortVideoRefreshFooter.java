/*
 * Load-more footer for a SmartRefreshLayout. It inflates a fixed progress-bar layout into itself
 * and leaves the drag, release and state callbacks empty, so its look does not follow the gesture.
 * The only visible change a caller can make is through showNoMoreState, which swaps the loading
 * view for the no-more view.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ShortVideoRefreshFooter extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshFooter {

    public ShortVideoRefreshFooter(Context context) {
        this(context, null);
    }

    public ShortVideoRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoRefreshFooter(Context context, @Nullable AttributeSet attrs, int defRes) {
        super(context, attrs, defRes);
        MethodBeat.i(4397);
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // the findViewById calls in showNoMoreState can reach them.
        LayoutInflater.from(context).inflate(R.layout.feed_short_video_refresh_progress_bar, this, true);
        MethodBeat.o(4397);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move with the content as it is pulled, instead of staying
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returned as the time the refresh layout waits for the finish animation; 1 keeps the
        // close almost immediate.
        return 1;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // False tells the refresh layout that this footer does not show a no-more-data state on
        // its own; callers use showNoMoreState instead.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    /**
     * Shows the no-more view and hides the loading view. No method here switches them back, so the
     * footer keeps this state until those views are changed again.
     */
    public void showNoMoreState() {
        MethodBeat.i(4398);
        findViewById(R.id.feed_common_refresh_no_more).setVisibility(VISIBLE);
        findViewById(R.id.feed_common_refresh_loading).setVisibility(GONE);
        MethodBeat.o(4398);
    }
}
