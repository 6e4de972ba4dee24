/*
 * Red dot filled with one solid color: an oval for single-character text and a rounded rectangle
 * otherwise. Because it opts into single-character layout, RedDotWithText measures one character
 * as a square and rebuilds this background whenever the text changes. So "9" gives a circle and
 * "99" gives a rounded bar.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class QkRoundRedDotView extends RedDotWithText {
    public QkRoundRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkRoundRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean supportsSingleCharLayout() {
        return true;
    }

    @Override
    protected void applyShape(GradientDrawable gd) {
        MethodBeat.i(3589);
        if (hasSingleChar()) {
            gd.setShape(GradientDrawable.OVAL);
        } else {
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_corner_radius));
        }
        if (Build.VERSION.SDK_INT >= 16) {
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); //render the background from left to right
        }
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // setColor gives the drawable a single solid fill color.
        gd.setColor(getContext().getResources().getColor(R.color.red_point_gradient_single_color));
        MethodBeat.o(3589);
    }
}
