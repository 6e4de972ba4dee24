/*
 * Load-more footer for a SmartRefreshLayout: construction inflates a layout holding a loading part
 * and a finished part, and setNoMoreData switches which of the two is visible. setNoMoreTxt
 * changes the finished-state text. The drag, animation and state callbacks are empty, so the
 * footer's look changes only through those two methods.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.fenlano.bumblebee.video.R;

public class CommunityDetailFooter extends FrameLayout implements RefreshFooter {

    private View loadingLayout;

    private View finishLayout;

    private TextView statusText;

    /**
     * Each constructor chains to the three-argument one, so initView runs once on every
     * construction path.
     */
    public CommunityDetailFooter(Context context) {
        this(context, null);
    }

    public CommunityDetailFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityDetailFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1743);
        initView();
        MethodBeat.o(1743);
    }

    private void initView() {
        MethodBeat.i(1744);
        // Inflating with this view as root attaches the layout's children directly to it, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.adv_view_load_more, this);
        this.loadingLayout = findViewById(R.id.loadmore_loading_layout);
        this.finishLayout = findViewById(R.id.loadmore_load_finish_layout);
        this.statusText = (TextView) findViewById(R.id.loadmore_load_status_text);
        // The footer starts in the loading state until setNoMoreData(true) is called.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.finishLayout.setVisibility(View.GONE);
        MethodBeat.o(1744);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        MethodBeat.i(1745);
        // True shows the finished part and hides loading; false restores the starting state.
        // Returning true tells the refresh layout this footer supports the no-more-data state.
        if (noMoreData) {
            this.loadingLayout.setVisibility(View.GONE);
            this.finishLayout.setVisibility(View.VISIBLE);
        } else {
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.finishLayout.setVisibility(View.GONE);
        }
        MethodBeat.o(1745);
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content as it is pulled up.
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
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks the refresh layout for no extra delay after loading finishes.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    public void setNoMoreTxt(String text) {
        MethodBeat.i(1746);
        // The null check covers a layout without a view of that id, since findViewById then
        // returns null.
        if (this.statusText != null) {
            this.statusText.setText(text);
        }
        MethodBeat.o(1746);
    }
}
