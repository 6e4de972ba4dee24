package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * ImageView clipped to a bubble: a rounded rectangle with a triangular arrow on one side.
 */
public class BubbleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private BubbleBean bubbleBean;

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBubbleBean(BubbleBean bubbleBean) {
        this.bubbleBean = bubbleBean;
        // FIT_XY fills the whole view, so the clip shape, not the image's aspect, sets the
        // outline.
        setScaleType(ScaleType.FIT_XY);
        invalidate();
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a shape or before layout there is nothing to clip, so it draws unclipped.
        if (bubbleBean == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        buildPath(getWidth(), getHeight());
        // Save and restore confine the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void buildPath(int w, int h) {
        // The arrow is 8dp: at density 2 it is 16 px deep and 32 px wide at its base.
        float arrow = 8 * getResources().getDisplayMetrics().density;
        int side = bubbleBean.arrowPosition;
        // The arrow's side is inset by the arrow depth, so the triangle fits between the rectangle
        // and the edge.
        rect.set(side == 1 ? arrow : 0, side == 2 ? arrow : 0, side == 3 ? w - arrow : w, side == 4 ? h - arrow : h);
        path.reset();
        path.addRoundRect(rect, bubbleBean.roundCorner, bubbleBean.roundCorner, Path.Direction.CW);
        // Any other side value keeps only the rounded rectangle.
        if (side < 1 || side > 4) {
            return;
        }
        boolean vertical = side == 1 || side == 3;
        float length = vertical ? h : w;
        float center;
        if (bubbleBean.arrowIndex == 1) {
            center = length / 2;
        } else if (bubbleBean.arrowIndex == 2) {
            // Counted from the end: length 200, margin 10 and arrow 16 give centre 174, so the
            // base ends 10 px from the edge.
            center = length - bubbleBean.arrowMargin - arrow;
        } else {
            // Any index other than 1 or 2 measures from the start edge.
            center = bubbleBean.arrowMargin + arrow;
        }
        Path tip = new Path();
        if (side == 1) {
            tip.moveTo(arrow, center - arrow);
            tip.lineTo(0, center);
            tip.lineTo(arrow, center + arrow);
        } else if (side == 3) {
            tip.moveTo(w - arrow, center - arrow);
            tip.lineTo(w, center);
            tip.lineTo(w - arrow, center + arrow);
        } else if (side == 2) {
            tip.moveTo(center - arrow, arrow);
            tip.lineTo(center, 0);
            tip.lineTo(center + arrow, arrow);
        } else {
            tip.moveTo(center - arrow, h - arrow);
            tip.lineTo(center, h);
            tip.lineTo(center + arrow, h - arrow);
        }
        tip.close();
        // The triangle joins the same path, so one clip covers both the body and the arrow.
        path.addPath(tip);
    }
}
