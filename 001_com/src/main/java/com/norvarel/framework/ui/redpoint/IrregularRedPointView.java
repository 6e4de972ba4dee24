/*
 * A badge that is never circular, so the red point text view never enters circle mode, keeps its
 * horizontal padding and keeps the width the parent offers. Its background is a rectangle filled
 * with a left-to-right two-colour gradient. Three corners take the top-left radius and the
 * bottom-left corner takes its own radius.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.framework.ui.R;

public class IrregularRedPointView extends RedPointTextView {

    public IrregularRedPointView(Context context) {
        super(context);
    }

    public IrregularRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrregularRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isCircleShape() {
        // Because this is false, isCircleMode is false for any text. setText therefore never
        // rebuilds the background, and onMeasure fixes only the height.
        return false;
    }

    @Override
    protected void applyShape(GradientDrawable shape) {
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 渐变色仅在 API 16 及以上设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setColors(new int[]{
                    getContext().getResources().getColor(R.color.red_point_gradient_start_color),
                    getContext().getResources().getColor(R.color.red_point_gradient_end_color)
            });
        }

        int topLeftRadius = this.getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_corner_lt_radius);
        int bottomLeftRadius = this.getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_corner_lb_radius);
        // GradientDrawable reads radii as x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. The first three corners share topLeftRadius, and only the
        // last pair uses bottomLeftRadius.
        float[] radii = {
                topLeftRadius, topLeftRadius,
                topLeftRadius, topLeftRadius,
                topLeftRadius, topLeftRadius,
                bottomLeftRadius, bottomLeftRadius,
        };
        shape.setCornerRadii(radii);
    }
}
