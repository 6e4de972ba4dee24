/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius is either a fixed value in dp, taken from the feedroundview attributes or setRadius and
 * converted to pixels on each draw, or, when a nonzero percent divisor is set, the view's width
 * and height divided by that divisor. onDraw builds the clip path before ImageView draws, so the
 * image itself is cut to the rounded shape.
 */
package com.norvarel.feed.video.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    /**
     * Corner radius in dp; defaults to 4 when no attribute is given.
     */
    private float radius = 4;
    /**
     * Divisor for a size-based radius; 0 selects the fixed dp radius.
     */
    private int radiusPercent = 0;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4014);
        initAttributes(attrs);
        MethodBeat.o(4014);
    }

    /**
     * Takes dp, not pixels, because onDraw converts it with dpToPx; it does not trigger a redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    private void initAttributes(AttributeSet attrs) {
        MethodBeat.i(4015);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.feedroundview);
        try {
            // The radius attribute is read as a dimension in pixels and kept in dp, since onDraw
            // passes it through dpToPx.
            final float density = getResources().getDisplayMetrics().density;
            radius = typedArray.getDimension(R.styleable.feedroundview_my_radius, radius * density) / density;
            // A percent of 0 means a fixed radius; any other value divides the width and the
            // height by it.
            radiusPercent = (int) typedArray.getFloat(R.styleable.feedroundview_my_radius_percent, 0);
        } finally {
            typedArray.recycle();
            MethodBeat.o(4015);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(4016);
        // A fresh path is built on every draw so the clip follows the current width and height.
        Path clipPath = new Path();
        if (radiusPercent == 0) {
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            clipPath.addRoundRect(rect, dpToPx(radius), dpToPx(radius), Path.Direction.CW);
        } else {
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            // Integer division: width 200 and percent 3 give a horizontal radius of 66.
            clipPath.addRoundRect(rect, this.getWidth() / radiusPercent, this.getHeight() / radiusPercent, Path.Direction.CW);
        }
        // Clipping before super.onDraw keeps all of the image's drawing inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        MethodBeat.o(4016);
    }

    public int dpToPx(float dpValue) {
        MethodBeat.i(4017);
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        int ret = (int) (dpValue * scale + 0.5f);
        MethodBeat.o(4017);
        return ret;
    }
}
