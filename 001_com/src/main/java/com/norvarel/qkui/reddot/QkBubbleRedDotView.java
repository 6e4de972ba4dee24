/*
 * Red dot whose background is a left-to-right gradient rectangle with configurable corners, using
 * the text styling and sizing of RedDotWithText. It opts into single-character layout, so
 * one-character text is measured square, but the shape built here is the same for any text.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class QkBubbleRedDotView extends RedDotWithText {
    public QkBubbleRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkBubbleRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean supportsSingleCharLayout() {
        return true;
    }

    @Override
    protected void applyShape(GradientDrawable gd) {
        MethodBeat.i(3590);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The gradient colors and orientation are set only from API 16 up; below that, this method
        // sets no colors.
        if (Build.VERSION.SDK_INT >= 16) {
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); //render the background from left to right
            gd.setColors(new int[]{
                    getContext().getResources().getColor(R.color.red_point_gradient_start_color),
                    getContext().getResources().getColor(R.color.red_point_gradient_end_color)
            });
        }

        final int promptCornerLTRadius = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_corner_lt_radius);
        final int promptCornerLBRadius = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_corner_lb_radius);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The first
        // three corners therefore use the LT radius, and only bottom-left uses the LB radius.
        float[] cornerRadii = new float[]{promptCornerLTRadius, promptCornerLTRadius, promptCornerLTRadius, promptCornerLTRadius,
                promptCornerLTRadius, promptCornerLTRadius, promptCornerLBRadius, promptCornerLBRadius};
        gd.setCornerRadii(cornerRadii);
        MethodBeat.o(3590);
    }
}
