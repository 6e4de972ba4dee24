/*
 * Empty load-more footer for a SmartRefreshLayout: it has no children, wraps its content, and
 * every callback either does nothing or returns a fixed value. Because setNoMoreData returns false
 * and no state is tracked, the footer never displays anything of its own when the list runs out.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CommunityShortVideoFooter extends FrameLayout implements RefreshFooter {

    /**
     * There is no context-only constructor, so code that creates this footer must pass an
     * attribute set, which may be null.
     */
    public CommunityShortVideoFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityShortVideoFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The three-argument constructor does the setup, so both constructors apply the
        // wrap-content layout params.
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1772);
        initLayout();
        MethodBeat.o(1772);
    }

    private void initLayout() {
        MethodBeat.i(1773);
        // Wraps content on both axes. With no children it measures to zero unless padding, a
        // background or a minimum size is given. A parent that adds it with its own LayoutParams
        // replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MethodBeat.o(1773);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false whatever is passed, which tells the refresh layout the no-more-data state
        // is not supported here, unlike the detail footer.
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content while pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... intColor) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int maxDragHeight, int height) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // No extra delay is requested after loading finishes.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal-drag support; onHorizontalDrag is empty as well.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
