/*
 * Draws a filled background rectangle and, over it, a circle in the cover colour whose radius is
 * one and a half times the view width, so only its lower arc curves across the view. The circle's
 * geometry depends on size, so onSizeChanged computes it and onDraw only reads it. XML attributes,
 * with dp defaults, are read once in the constructor. Turning corners or shadow off sets the
 * matching value to zero at load time, and onDraw also chooses between two drawing paths on the
 * same flags.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

/**
 * 红包样式的自定义View。
 */

public class RedPacketView extends View {

    /**
     * The defaults are pixel values, converted from dp once when the class loads.
     */
    private static final int DEFAULT_HOLE_BOTTOM_DISTANCE;
    private static final int DEFAULT_BG_COLOR;
    private static final int DEFAULT_COVER_COLOR;
    private static final int DEFAULT_SHADOW_COLOR;
    private static final int DEFAULT_SHADOW_DIFF_Y;
    private static final int DEFAULT_CORNER_RADIUS;

    static {
        MethodBeat.i(1824);
        DEFAULT_HOLE_BOTTOM_DISTANCE = ScreenUtil.dp2px(90f);
        DEFAULT_BG_COLOR = Color.parseColor("#f25642");
        DEFAULT_COVER_COLOR = Color.parseColor("#F35F4D");
        DEFAULT_SHADOW_COLOR = Color.parseColor("#3d6d0b0b");
        DEFAULT_SHADOW_DIFF_Y = ScreenUtil.dp2px(2f);
        DEFAULT_CORNER_RADIUS = ScreenUtil.dp2px(6f);
        MethodBeat.o(1824);
    }

    private int bgColor;
    private int coverColor;
    private int cornerRadius;
    private int shadowColor;
    private int shadowDiffY;
    private int holeRadius;
    private int holeBottomDistance;
    private boolean isSetShadow = true;
    private boolean isSetCorner = true;
    private Paint paint;
    private int width;
    private int height;
    private Point holeCenter;

    public RedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1820);
        loadAttributes(attrs);
        MethodBeat.o(1820);
    }

    private void loadAttributes(AttributeSet attrs) {
        MethodBeat.i(1821);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        holeCenter = new Point();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RedPacketView);
        // Only the hole distance is read as a dimension; corner radius and shadow offset are read
        // as plain integers, so their pixel defaults are used unchanged.
        holeBottomDistance = (int) typedArray.getDimension(R.styleable.RedPacketView_rpv_hole_bottom_distance, DEFAULT_HOLE_BOTTOM_DISTANCE);
        bgColor = typedArray.getColor(R.styleable.RedPacketView_rpv_bg_color, DEFAULT_BG_COLOR);
        coverColor = typedArray.getColor(R.styleable.RedPacketView_rpv_cover_color, DEFAULT_COVER_COLOR);
        cornerRadius = typedArray.getInteger(R.styleable.RedPacketView_rpv_corner_radius, DEFAULT_CORNER_RADIUS);
        shadowColor = typedArray.getColor(R.styleable.RedPacketView_rpv_shadow_color, DEFAULT_SHADOW_COLOR);
        shadowDiffY = typedArray.getInteger(R.styleable.RedPacketView_rpv_shadow_diff_y, DEFAULT_SHADOW_DIFF_Y);
        isSetShadow = typedArray.getBoolean(R.styleable.RedPacketView_rpv_is_set_shadow, isSetShadow);
        isSetCorner = typedArray.getBoolean(R.styleable.RedPacketView_rpv_is_set_corner, isSetCorner);
        // Setting these to zero makes the later geometry ignore a disabled shadow or corner even
        // where the flag is not checked again.
        if (!isSetShadow) {
            shadowDiffY = 0;
        }
        if (!isSetCorner) {
            cornerRadius = 0;
        }
        typedArray.recycle();
        MethodBeat.o(1821);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodBeat.i(1822);
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = getWidth();
        this.height = getHeight();
        // Example: width 300, height 400, hole distance 270, shadow 6 gives radius 450 and centre
        // y = 400 − 450 − 6 − 270 = −326, so the circle's lowest point sits at 124, which is the
        // hole distance plus the shadow offset above the bottom.
        this.holeRadius = (int) (1.5 * width);
        if (isSetShadow) {
            this.holeCenter = new Point(width / 2, height - holeRadius - shadowDiffY - holeBottomDistance);
        } else {
            this.holeCenter = new Point(width / 2, height - holeRadius - holeBottomDistance);
        }
        MethodBeat.o(1822);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(1823);
        super.onDraw(canvas);
        // Shadow layers on shapes are drawn by software rendering, so the layer type is forced
        // before the shadowed circle is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(bgColor);
        RectF bgRect = new RectF(0, 0, width, height);
        if (isSetCorner) {
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(bgRect, paint);
        }
        if (isSetCorner) {
            canvas.save();
            // The clip keeps the circle out of the top band one corner radius tall, so it cannot
            // paint over the background's rounded corners; save and restore limit the clip to the
            // circle.
            canvas.clipRect(0, cornerRadius, width, height);
            paint.setColor(coverColor);
            if (isSetShadow) {
                paint.setShadowLayer(ScreenUtil.dp2px(4f), 0, shadowDiffY, shadowColor);
            }
            canvas.drawCircle(holeCenter.x, holeCenter.y, holeRadius, paint);
            canvas.restore();
            paint.setColor(coverColor);
            if (isSetShadow) {
                // The shadow is removed so the top strip is drawn flat.
                paint.clearShadowLayer();
            }
            // A rounded strip twice the corner radius tall repaints the top band in the cover
            // colour, with corners matching the background, and joins the clipped circle below it.
            RectF coverRect = new RectF(0, 0, width, cornerRadius * 2);
            canvas.drawRoundRect(coverRect, cornerRadius, cornerRadius, paint);
        } else {
            // Without corners no clip is needed, and the circle is drawn straight over the square
            // background.
            paint.setColor(coverColor);
            if (isSetShadow) {
                paint.setShadowLayer(ScreenUtil.dp2px(4f), 0, shadowDiffY, shadowColor);
            }
            canvas.drawCircle(holeCenter.x, holeCenter.y, holeRadius, paint);
        }
        MethodBeat.o(1823);
    }
}
