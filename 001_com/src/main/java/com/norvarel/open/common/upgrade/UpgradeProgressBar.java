/*
 * Draws a horizontal download progress line with a percent badge riding above its end. onDraw lays
 * a grey full-width track, covers part of it with a green segment scaled by progress, then places
 * the badge bitmap over the segment's end, kept inside the view, and writes the whole percent on
 * it. Setters store a new width, colour or progress and then call postInvalidate, which may be
 * called from any thread. The constructor applies its defaults without invalidating.
 */
package com.norvarel.open.common.upgrade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.norvarel.open.common.R;

public class UpgradeProgressBar extends View {

    private static final int BACKGROUND_COLOR = Color.parseColor("#FFF5F5F5");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF3DBA66");

    private RectF progressRect = new RectF();
    private RectF percentRect = new RectF();
    private TextPaint textPaint;
    private Paint bitmapPaint;
    private Paint linePaint;
    private Bitmap percentIcon;
    private Rect iconSrcRect;
    private float lineWidth;
    /**
     * A fraction that onDraw multiplies by the track length, and by 100 for the label. It is not
     * clamped, so values outside 0 to 1 are drawn as given.
     */
    private double progress;
    /**
     * The gap between the badge's bottom and the line, 5dp.
     */
    private float bitmapMargin;

    public UpgradeProgressBar(Context context) {
        this(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        percentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_upgrade_percent);
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        // The source rect uses the bitmap size scaled to the display density; drawBitmap stretches
        // it into percentRect.
        iconSrcRect = new Rect(0, 0, percentIcon.getScaledWidth(metrics), percentIcon.getScaledHeight(metrics));
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapMargin = dpToPx(5);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Defaults are a 10dp round-capped line. Invalidation is skipped because the view is still
        // being constructed.
        applyLineWidth(10, false);
        applyLineColor(BACKGROUND_COLOR, false);
    }

    /**
     * Converts dp to pixels by the display density; for example, 12dp at density 2.0 is 24px.
     */
    private float dpToPx(int dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }

    public void setLineWidth(int lineWidth) {
        applyLineWidth(lineWidth, true);
    }

    private void applyLineWidth(int lineWidth, boolean invalidate) {
        // Stored in pixels, because calcLineRect and the badge offset reuse this value directly.
        this.lineWidth = dpToPx(lineWidth);
        this.linePaint.setStrokeWidth(this.lineWidth);
        if (invalidate) {
            postInvalidate();
        }
    }

    public void setLineForegroundColor(int lineForegroundColor) {
        applyLineColor(lineForegroundColor, true);
    }

    private void applyLineColor(int lineForegroundColor, boolean invalidate) {
        linePaint.setColor(lineForegroundColor);
        if (invalidate) {
            postInvalidate();
        }
    }

    public void setProgress(double progress) {
        applyProgress(progress, true);
    }

    private void applyProgress(double progress, boolean invalidate) {
        this.progress = progress;
        if (invalidate) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // progressRect is reused: it first spans the full track, then its right edge is cut back
        // to the progress point.
        calcLineRect(canvas, progressRect);

        linePaint.setColor(BACKGROUND_COLOR);
        canvas.drawLine(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, linePaint);

        linePaint.setColor(PROGRESS_COLOR);
        // Example: left 10, right 310 and progress 0.25 give a right edge of 85.
        progressRect.right = (float) (progressRect.left + (progressRect.right - progressRect.left) * progress);

        // At zero progress the segment has no width and is not drawn, though the badge still shows
        // 0%.
        if (progressRect.width() > 0) {
            canvas.drawLine(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, linePaint);
        }

        calcPercentIconRect(canvas, percentIcon, progressRect.right, percentRect);
        canvas.drawBitmap(percentIcon, iconSrcRect, percentRect, bitmapPaint);

        // The percent is truncated, so 0.999 shows 99%.
        String text = String.valueOf((int) (progress * 100)) + "%";
        PointF point = calcTextPosition(text, percentRect);
        canvas.drawText(text, point.x, point.y, textPaint);
    }

    private void calcLineRect(Canvas canvas, RectF outRectF) {
        outRectF.setEmpty();
        int top = percentIcon.getScaledHeight(canvas);

        int height = (int) (top + lineWidth);
        top = (int) ((getHeight() - height) / 2 + 0.5f) + top;
        int margin = (int) (lineWidth / 2 + 0.5f);
        // top and bottom are equal, which makes the rect describe a horizontal line.
        outRectF.set(margin, top, getWidth() - margin, top);
    }

    private void calcPercentIconRect(Canvas canvas, Bitmap icon, float pointX, RectF outRectF) {
        outRectF.setEmpty();
        // The badge is centred on pointX and sits on the line. It is then moved right by half the
        // stroke to line up with the round cap end, and up by half the stroke plus the margin.
        int offset = (int) (icon.getScaledWidth(canvas) / 2.0f + 0.5f);
        outRectF.set(pointX - offset, progressRect.top - icon.getScaledHeight(canvas), pointX + offset, progressRect.top);
        outRectF.offset(lineWidth / 2, -lineWidth / 2 - bitmapMargin);

        // The two clamps keep the badge inside the view near 0% and 100%; at those ends it is no
        // longer centred over the line end.
        if (outRectF.left < 0) {
            outRectF.offset(-(outRectF.left - 0), 0);
        }

        if (outRectF.right > getWidth()) {
            outRectF.offset(-(outRectF.right - getWidth()), 0);
        }
    }

    /**
     * Centres the label in the badge. The baseline is the badge top plus half the vertical slack
     * minus the ascent, which is negative, so the glyph tops land half the slack below the badge
     * top.
     */
    private PointF calcTextPosition(String text, RectF iconRect) {
        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;

        float textX = iconRect.left + (iconRect.width() - textWidth) / 2;
        float textY = iconRect.top + (iconRect.height() - textHeight) / 2 - textPaint.getFontMetrics().ascent;
        return new PointF(textX, textY);
    }

}
