/*
 * Plain red dot with no text styling, drawn as a solid oval of fixed size.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 描述：任何文字,都没有,该样式
 */
public class QkSampleRedDotView extends RedDot {
    public QkSampleRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkSampleRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty so that rebuildBackground leaves the button's text attributes as they are.
     */
    @Override
    protected void applyTextStyle() {
    }

    @Override
    protected void applyShape(GradientDrawable gd) {
        MethodBeat.i(3587);
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(getContext().getResources().getColor(R.color.red_point_gradient_single_color));
        MethodBeat.o(3587);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and takes one square size from dimens. A separate
        // dimension is used when the stroke is on, and setSupportStroke requests layout so this
        // runs again.
        MethodBeat.i(3588);
        int desiredMetric;
        if (isStrokeEnabled()) {
            desiredMetric = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_simple_with_stroke_size);
        } else {
            desiredMetric = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_simple_size);
        }
        setMeasuredDimension(desiredMetric, desiredMetric);
        MethodBeat.o(3588);
    }
}
