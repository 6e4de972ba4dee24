/*
 * Makes smoothScrollToPosition use a LinearSmoothScroller whose time per pixel comes from
 * speedScale divided by screen density, leaving layout itself as in LinearLayoutManager.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 通过设置滑动工具类LinearSmoothScroller的滑动速度MILLISECONDS_PER_INCH
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    private Context context;
    private float speedScale = 0.03f;//参数越大，滑动的速率越慢

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        MethodBeat.i(904);
        // A fresh scroller is built per call; startSmoothScroll stops any scroll already running
        // before starting this one.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            @Nullable
            public PointF computeScrollVectorForPosition(int targetPosition) {
                MethodBeat.i(902);
                // Delegates unchanged, so the direction toward the target comes from the layout
                // manager as usual.
                PointF pointF = super.computeScrollVectorForPosition(targetPosition);
                MethodBeat.o(902);
                return pointF;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                MethodBeat.i(903);
                // The result is milliseconds per pixel, which the scroller multiplies by the
                // distance: at density 3, 0.03 / 3 = 0.01 ms per pixel, so 1000 px of travel is
                // timed at about 10 ms.
                float speed = speedScale / displayMetrics.density;
                MethodBeat.o(903);
                return speed;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        MethodBeat.o(904);
    }
}
