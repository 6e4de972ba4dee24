/*
 * Holds the shape and border state a view shares with it, builds a rounded or circular clip path
 * with a matching hit region, and paints the border and mask. readAttributes must run first
 * because it creates the bounds, path, region and paint. updateSize or updatePath then rebuild the
 * shape, drawMask uses it while the view draws its children inside a layer, and refreshStrokeColor
 * picks a border colour for the view's current states.
 */
package com.fenlano.bumblebee.common.banner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class RoundCornerHelper {

    // the rectangle bound of the frame layout
    public RectF bounds;

    // the radius of corner
    public float radii[];

    // whether shaping the frame layout with a circle shape or not.
    public boolean roundAsCircle;

    // whether clipping background or not.
    public boolean clipBackground;

    /**
     * clipPath is the outline used for clipping and masking; clipRegion is the same outline in
     * whole pixels, used for hit tests.
     */
    public Path clipPath;
    public Region clipRegion;

    public int strokeWidth;
    public int strokeColor;
    /**
     * Fallback passed to getColorForState when no entry of the colour list matches the current
     * states.
     */
    public int defaultStrokeColor;
    public ColorStateList strokeColorList;
    public Paint paint;

    /**
     * Distance in pixels outside the view at which updatePath starts its two extra contours.
     */
    public int offset;

    public boolean checked;
    public CheckedChangeListener checkedListener;

    public RoundCornerHelper() {
        MethodBeat.i(2613);
        // Eight entries, an x and a y radius for each of the four corners.
        radii = new float[8];
        roundAsCircle = false;
        offset = 10;
        MethodBeat.o(2613);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        MethodBeat.i(2614);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        roundAsCircle = typedArray.getBoolean(R.styleable.RCAttrs_round_as_circle, false);

        // A colour state list lets the border follow the view's state; without one the border is
        // white and refreshStrokeColor never changes it.
        strokeColorList = typedArray.getColorStateList(R.styleable.RCAttrs_stroke_color);
        if (strokeColorList != null) {
            this.strokeColor = strokeColorList.getDefaultColor();
            this.defaultStrokeColor = strokeColorList.getDefaultColor();
        } else {
            this.strokeColor = Color.WHITE;
            this.defaultStrokeColor = Color.WHITE;
        }

        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);

        clipBackground = typedArray.getBoolean(R.styleable.RCAttrs_clip_background, false);

        int radius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        // Each corner falls back to round_corner when unset; e.g. round_corner 8px with
        // round_corner_top_left 0 gives a square top-left corner and 8px elsewhere.
        int topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, radius);
        int topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, radius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, radius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, radius);
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be read again.
        typedArray.recycle();

        // Path order: top-left, top-right, bottom-right, bottom-left
        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;

        // These objects are created only here, so readAttributes must run before updateSize,
        // updatePath or drawMask, which use them.
        bounds = new RectF();
        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        MethodBeat.o(2614);
    }

    public void updateSize(View view, int width, int height) {
        MethodBeat.i(2615);
        bounds.set(0, 0, width, height);
        updatePath(view);
        MethodBeat.o(2615);
    }

    public void updatePath(View view) {
        MethodBeat.i(2616);
        // Size comes from bounds, so updateSize must have run first; with bounds still 0x0 the
        // padded rectangle below is empty or inverted.
        int width = (int) bounds.width();
        int height = (int) bounds.height();

        // Padding is subtracted so the shape fits the content area.
        RectF pathBounds = new RectF();
        pathBounds.left = view.getPaddingLeft();
        pathBounds.top = view.getPaddingTop();
        pathBounds.right = (width - view.getPaddingRight());
        pathBounds.bottom = (height - view.getPaddingBottom());

        clipPath.reset();
        if (roundAsCircle) {
            // The circle radius is half the shorter padded side, centred on the view's centre
            // rather than the padded rectangle's; e.g. 200x100 with no padding gives radius 50 at
            // (100, 50).
            float radius = pathBounds.width() >= pathBounds.height() ? pathBounds.height() / 2
                    : pathBounds.width() / 2;
            PointF center = new PointF(width / 2, height / 2);
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
        } else {
            // addRoundRect reads radii as x,y pairs for top-left, top-right, bottom-right and
            // bottom-left.
            clipPath.addRoundRect(pathBounds, radii, Path.Direction.CW);
        }
        // These moves only start empty contours offset pixels beyond opposite corners of the view;
        // they add no segments to the outline.
        clipPath.moveTo(-offset, -offset);
        clipPath.moveTo(width + offset, height + offset);

        // The region is the path limited to the padded rectangle, giving the pixel area that
        // dispatchTouchEvent tests against.
        Region clip = new Region((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom);
        clipRegion.setPath(clipPath, clip);
        MethodBeat.o(2616);
    }

    public void drawMask(Canvas canvas) {
        MethodBeat.i(2617);

        // The border uses a stroke twice strokeWidth, centred on the outline: DST_OUT first erases
        // that band from the children, the border colour is then painted over it, and the final
        // DST_IN fill keeps only the inner half. E.g. strokeWidth 3 draws a 6px band of which the
        // inner 3px remain.
        if (strokeWidth > 0) {
            // clear stroke background
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            // draw border line
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        // DST_IN with an opaque fill keeps layer pixels inside the path and clears everything
        // outside, producing the rounded or circular shape; this relies on the caller drawing into
        // a saved layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

        MethodBeat.o(2617);
    }

    public void refreshStrokeColor(View view) {
        MethodBeat.i(2618);
        // Only views that can take a colour are handled; the flags gathered below mirror the
        // view's current states as framework state attributes.
        if (view instanceof StrokeColorable) {
            List<Integer> stateList = new ArrayList<>();

            if (view instanceof Checkable) {
                stateList.add(android.R.attr.state_checkable);

                if (((Checkable) view).isChecked()) {
                    stateList.add(android.R.attr.state_checked);
                }
            }

            if (view.isEnabled()) {
                stateList.add(android.R.attr.state_enabled);
            }

            if (view.isFocused()) {
                stateList.add(android.R.attr.state_focused);
            }

            if (view.isPressed()) {
                stateList.add(android.R.attr.state_pressed);
            }

            if (view.isHovered()) {
                stateList.add(android.R.attr.state_hovered);
            }

            if (view.isSelected()) {
                stateList.add(android.R.attr.state_selected);
            }

            if (view.isActivated()) {
                stateList.add(android.R.attr.state_activated);
            }

            if (view.hasWindowFocus()) {
                stateList.add(android.R.attr.state_window_focused);
            }

            // A missing or stateless list changes nothing, so a colour set directly through
            // setStrokeColor stays; otherwise the colour matching the built state set is pushed
            // back to the view, e.g. a list with a pressed entry yields that colour while the view
            // is pressed.
            if (this.strokeColorList != null && this.strokeColorList.isStateful()) {
                int[] stateSet = new int[stateList.size()];
                for (int i = 0; i < stateList.size(); i++) {
                    stateSet[i] = stateList.get(i);
                }
                int strokeColor = this.strokeColorList.getColorForState(stateSet, defaultStrokeColor);
                ((StrokeColorable) view).setStrokeColor(strokeColor);
            }
        }
        MethodBeat.o(2618);
    }

    /**
     * Notified by the view only after its checked state actually changes.
     */
    public interface CheckedChangeListener {
        public void onCheckedChanged(View view, boolean checked);
    }
}
