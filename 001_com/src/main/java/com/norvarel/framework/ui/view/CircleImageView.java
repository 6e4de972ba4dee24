/*
 * An image view that clips its drawable to a circle or a rounded rectangle, strokes an outer
 * border and, in circle mode only, an inner border, and can tint the shape with a mask colour.
 * Attributes are read once in the constructor. onSizeChanged derives the border rectangle, the
 * clip rectangle and the circle radius. onDraw draws the image into an offscreen layer, removes
 * what lies outside the clip shape with a Porter-Duff mode, fills the mask, restores the layer and
 * then strokes the borders on the main canvas. The public setters take dp values, convert them to
 * pixels and recompute the geometry they affect.
 */
package com.norvarel.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.R;

public class CircleImageView extends AppCompatImageView {

    private Context context;
    /** 是否保持图片宽高比例完全铺满不显示边框
     * true：保持比例完全铺满，不显示边框；
     * false：居中显示，剩余区域边框显示；
     */
    private boolean isCoverSrc;
    /** 是否显示为圆形，如果为圆形则设置的corner无效 */
    private boolean isCircle;
    /** 边框宽度 */
    private int borderWidth;
    /** 边框颜色 */
    private int borderColor;
    /** 内层边框宽度 */
    private int innerBorderWidth;
    /** 内层边框颜色 */
    private int innerBorderColor;
    /** 统一设置圆角半径，优先级高于单独设置，该属性会覆盖单独设置的值 */
    private int cornerRadius;
    /** 通过单独设置每个角的半径, 角从左上解开始, 顺时针方向, 一次4个角的xy半径 */
    private int cornerTopLeftRadius;
    private int cornerTopRightRadius;
    private int cornerBottomLeftRadius;
    private int cornerBottomRightRadius;
    /**
     * Zero means no mask. Otherwise the colour fills the clip shape inside the layer, over the
     * image.
     */
    private int maskColor;

    /** 边框圆角半径 */
    private float[] outerRadii;
    /** 图形圆角半径 */
    private float[] innerRadii;
    /** 圆角边框 */
    private RectF borderRect;
    /** 圆角绘制区域 */
    private RectF clipRect;
    private Paint borderPaint;

    /**
     * Half the smaller view side. It is computed only in circle mode by updateClipRect and is used
     * by both the clip path and the borders.
     */
    private float circleRadius;
    /**
     * Shared between the clip shape and each border stroke, so every user resets it before adding
     * its shape.
     */
    private Path clipPath;
    private Xfermode xfermode;
    private int viewHeight, viewWidth;
    /**
     * Allocated only above API 27 and used only on that branch of onDraw.
     */
    private Path overlayPath;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both border colours default to white before attributes are read. All other fields start
        // at zero, which means no border, no radius and no mask.
        borderColor = Color.WHITE;
        innerBorderColor = Color.WHITE;
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UICircleImageView, 0, 0);
        // Only attributes present in the XML are visited, so absent ones keep the defaults set
        // above.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.UICircleImageView_is_cover_src) {
                isCoverSrc = ta.getBoolean(attr, isCoverSrc);
            } else if (attr == R.styleable.UICircleImageView_is_circle) {
                isCircle = ta.getBoolean(attr, isCircle);
            } else if (attr == R.styleable.UICircleImageView_border_width) {
                borderWidth = ta.getDimensionPixelSize(attr, borderWidth);
            } else if (attr == R.styleable.UICircleImageView_border_color) {
                borderColor = ta.getColor(attr, borderColor);
            } else if (attr == R.styleable.UICircleImageView_inner_border_width) {
                innerBorderWidth = ta.getDimensionPixelSize(attr, innerBorderWidth);
            } else if (attr == R.styleable.UICircleImageView_inner_border_color) {
                innerBorderColor = ta.getColor(attr, innerBorderColor);
            } else if (attr == R.styleable.UICircleImageView_corner_radius_uicicle) {
                cornerRadius = ta.getDimensionPixelSize(attr, cornerRadius);
            } else if (attr == R.styleable.UICircleImageView_corner_top_left_radius) {
                cornerTopLeftRadius = ta.getDimensionPixelSize(attr, cornerTopLeftRadius);
            } else if (attr == R.styleable.UICircleImageView_corner_top_right_radius) {
                cornerTopRightRadius = ta.getDimensionPixelSize(attr, cornerTopRightRadius);
            } else if (attr == R.styleable.UICircleImageView_corner_bottom_left_radius) {
                cornerBottomLeftRadius = ta.getDimensionPixelSize(attr, cornerBottomLeftRadius);
            } else if (attr == R.styleable.UICircleImageView_corner_bottom_right_radius) {
                cornerBottomRightRadius = ta.getDimensionPixelSize(attr, cornerBottomRightRadius);
            } else if (attr == R.styleable.UICircleImageView_mask_color) {
                maskColor = ta.getColor(attr, maskColor);
            }
        }
        ta.recycle();

        outerRadii = new float[8];
        innerRadii = new float[8];
        borderRect = new RectF();
        clipRect = new RectF();
        borderPaint = new Paint();
        clipPath = new Path();
        // Both branches keep the image only inside the clip shape. DST_IN keeps destination pixels
        // where the clip path itself is drawn, while DST_OUT clears the pixels covered by the
        // complementary path built in onDraw.
        if (Build.VERSION.SDK_INT <= 27) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            // The constructor then computes the corner radii from the border width just read and
            // drops the inner border for non-circle shapes.
            overlayPath = new Path();
        }

        //角度设置: 统一角度和单独角度只需要调用一个即可
        updateCornerRadii();

        // 内边框设置(注: 跟边框其实是一样的，只不过在外部边框里面)
        resetInnerBorder();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // The border rect must be updated first, because in cover mode updateClipRect copies
        // borderRect into clipRect.
        updateBorderRect();
        // In circle mode this also sets circleRadius, which onDraw and drawBorders read.
        updateClipRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer bounds are clipRect, so the xfermode drawing below acts only on the image
        // pixels in the layer and not on whatever lies behind the view.
        canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);

        if (!isCoverSrc) {
            // Without cover mode the image is shrunk about the centre to leave room for both
            // borders. Example: width 100, border 4, inner border 2 gives (100 - 8 - 4) / 100 =
            // 0.88, leaving 6px on each side.
            float scaleRate = (viewWidth - (this.borderWidth << 1) - (this.innerBorderWidth << 1)) * 1.0f / viewWidth;
            canvas.scale(scaleRate, (viewHeight - (this.borderWidth << 1) - (this.innerBorderWidth << 1)) * 1.0f / viewHeight, viewWidth / 2f, viewHeight / 2f);
        }
        super.onDraw(canvas);

        // The paint still holds the stroke style and colour from the last border draw, and the
        // path still holds the last border shape, so both are cleared here.
        borderPaint.reset();
        clipPath.reset();
        // 图形绘制区域裁剪
        if (isCircle) {
            clipPath.addCircle(viewWidth / 2f, viewHeight / 2f, circleRadius, Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(clipRect, innerRadii, Path.Direction.CCW);
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setXfermode(xfermode);
        if (Build.VERSION.SDK_INT <=27) {
            canvas.drawPath(clipPath, borderPaint);
        } else {
            // The rectangle minus the clip shape leaves only the corners outside the circle or
            // rounded rectangle. These are painted with DST_OUT to clear them.
            overlayPath.addRect(clipRect, Path.Direction.CCW);
            overlayPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(overlayPath, borderPaint);
        }
        // The xfermode is removed so the mask colour draws normally over the clipped image.
        borderPaint.setXfermode(null);
        if (maskColor != 0) {
            borderPaint.setColor(maskColor);
            canvas.drawPath(clipPath, borderPaint);
        }
        // Restoring composites the clipped layer. Borders are drawn afterwards onto the main
        // canvas, outside the masking.
        canvas.restore();

        // 画边框
        drawBorders(canvas);
    }

    private void drawBorders(Canvas canvas) {
        if (isCircle) {
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the path radius is pulled in by half the
                // width. Example: radius 50 and border 4 give a path radius of 48 and a ring from
                // 46 to 50.
                drawCircleBorder(canvas, borderWidth, borderColor, circleRadius - (borderWidth / 2f));
            }
            if (innerBorderWidth > 0) {
                // The inner ring sits just inside the outer one. Radius 50, border 4 and inner
                // width 2 give 50 - 4 - 1 = 45, a ring from 44 to 46.
                drawCircleBorder(canvas, innerBorderWidth, innerBorderColor, (circleRadius - borderWidth - innerBorderWidth / 2f));
            }
        } else {
            // Rounded shapes draw only the outer border, because resetInnerBorder keeps
            // innerBorderWidth at zero for them.
            if (borderWidth > 0) {
                drawRoundBorder(canvas, borderWidth, borderColor, borderRect, outerRadii);
            }
        }
    }

    private void drawCircleBorder(Canvas canvas, int borderWidth, int borderColor, float radius) {
        setupBorderPaint(borderWidth, borderColor);
        clipPath.addCircle(viewWidth / 2f, viewHeight / 2f, radius, Path.Direction.CCW);
        canvas.drawPath(clipPath, borderPaint);
    }

    private void drawRoundBorder(Canvas canvas, int borderWidth, int borderColor, RectF rect, float[] radii) {
        setupBorderPaint(borderWidth, borderColor);
        clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
        canvas.drawPath(clipPath, borderPaint);
    }

    /**
     * This sets stroke style on the shared paint. onDraw resets the paint before its next fill.
     */
    private void setupBorderPaint(int borderWidth, int borderColor) {
        clipPath.reset();
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private void updateBorderRect() {
        // Circle mode does not use borderRect. Example for the rectangle: width 100 and border 4
        // give a rectangle from 2 to 98, so the centred stroke ends exactly at the view edge.
        if (!isCircle) {
            // 防止边框溢出;
            borderRect.set(borderWidth / 2f, borderWidth / 2f, viewWidth - borderWidth / 2f, viewHeight - borderWidth / 2f);
        }
    }

    private void updateClipRect() {
        if (isCircle) {
            // The circle is centred in the view. Example: 200x100 gives radius 50 and a clipRect
            // from 50 to 150 horizontally and 0 to 100 vertically.
            circleRadius = Math.min(viewWidth, viewHeight) / 2f;
            clipRect.set(viewWidth / 2f - circleRadius, viewHeight / 2f - circleRadius, viewWidth / 2f + circleRadius, viewHeight / 2f + circleRadius);
        } else {
            // 将绘制区域扩大到整张图片
            clipRect.set(0, 0, viewWidth, viewHeight);
            if (isCoverSrc) {
                // 图片需要完全铺满时，绘制区域使用边框区域
                clipRect.set(borderRect);
            }
        }
    }

    private void updateCornerRadii() {
        if (!isCircle) {
            // A positive unified radius overrides the per-corner values. Inner radii are half a
            // border smaller so the image corner follows the border's centre line. Example: radius
            // 12 and border 4 give inner radii of 10.
            if (cornerRadius > 0) {
                for (int i = 0, length = outerRadii.length; i < length; i++) {
                    outerRadii[i] = cornerRadius;
                    innerRadii[i] = cornerRadius - (borderWidth / 2f);
                }
            } else {
                // 单独设置每个角时，边框和图形两份radii需要分别赋值
                outerRadii[0] = outerRadii[1] = cornerTopLeftRadius;
                outerRadii[2] = outerRadii[3] = cornerTopRightRadius;
                outerRadii[4] = outerRadii[5] = cornerBottomRightRadius;
                outerRadii[6] = outerRadii[7] = cornerBottomLeftRadius;

                // The corner order matches the outer array: top-left, top-right, bottom-right,
                // bottom-left, each as an x,y pair.
                innerRadii[0] = innerRadii[1] = cornerTopLeftRadius - (borderWidth / 2f);
                innerRadii[2] = innerRadii[3] = cornerTopRightRadius - (borderWidth / 2f);
                innerRadii[4] = innerRadii[5] = cornerBottomRightRadius - (borderWidth / 2f);
                innerRadii[6] = innerRadii[7] = cornerBottomLeftRadius - (borderWidth / 2f);
            }
        }
    }

    /**
     * Passing true clears the unified radius, which would otherwise override the per-corner
     * values. The radii, the border rectangle and the clip rectangle are then recomputed in
     * dependency order before redrawing.
     */
    private void refreshCorners(boolean refresh) {
        if (refresh) {
            cornerRadius = 0;
        }
        updateCornerRadii();
        updateBorderRect();
        updateClipRect();
        invalidate();
    }

    private void resetInnerBorder() {
        if (!isCircle) {
            // For non-circle shapes the inner border is forced to zero, so setting an inner width
            // has no effect on rounded rectangles.
            innerBorderWidth = 0;
        }
    }

    // -------------------------------------------------------------------
    // --------------------开放给外部方法，可动态设置属性-----------------------
    // -------------------------------------------------------------------
    public void setBorderWidth(int borderWidth) {
        // The border width feeds the inner radii and the border rectangle, so the full geometry is
        // recomputed.
        this.borderWidth = ScreenUtil.dip2px(context, borderWidth);
        refreshCorners(false);
    }

    /**
     * The colour is read only when the borders are drawn, so a redraw is enough.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = ScreenUtil.dip2px(context, innerBorderWidth);
        resetInnerBorder();
        // onDraw reads the inner width each time it scales the image, so no geometry needs
        // recomputing.
        invalidate();
    }

    public void setInnerBorderColor(@ColorInt int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        // Passing false keeps the unified radius just set, and that radius then overrides the
        // per-corner values.
        this.cornerRadius = ScreenUtil.dip2px(context, cornerRadius);
        refreshCorners(false);
    }

    public void setCornerTopLeftRadius(int cornerTopLeftRadius) {
        // The unified radius is cleared, so the other corners keep their previously stored
        // per-corner values.
        this.cornerTopLeftRadius = ScreenUtil.dip2px(context, cornerTopLeftRadius);
        refreshCorners(true);
    }

    public void setCornerTopRightRadius(int cornerTopRightRadius) {
        this.cornerTopRightRadius = ScreenUtil.dip2px(context, cornerTopRightRadius);
        refreshCorners(true);
    }

    public void setCornerBottomLeftRadius(int cornerBottomLeftRadius) {
        this.cornerBottomLeftRadius = ScreenUtil.dip2px(context, cornerBottomLeftRadius);
        refreshCorners(true);
    }

    public void setCornerBottomRightRadius(int cornerBottomRightRadius) {
        this.cornerBottomRightRadius = ScreenUtil.dip2px(context, cornerBottomRightRadius);
        refreshCorners(true);
    }

    public void setMaskColor(@ColorInt int maskColor) {
        // Passing 0 turns the mask off.
        this.maskColor = maskColor;
        invalidate();
    }

}
