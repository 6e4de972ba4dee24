package com.norvarel.platform.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 0) or to a rectangle with round corners (type 1).
 */
public class ZQImageViewRoundOval extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * 0, and any value other than 1, clips to a circle.
     */
    private int type;
    /**
     * In dp. It is scaled by screen density when drawing, so 10 gives 20px at density 2.
     */
    private int roundRadius = 10;

    public ZQImageViewRoundOval(Context context) {
        super(context);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (type == 1) {
            float r = roundRadius * getResources().getDisplayMetrics().density;
            clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        } else {
            // The circle is centred and takes half the shorter side as radius, so a non-square
            // view shows a centred disc.
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
