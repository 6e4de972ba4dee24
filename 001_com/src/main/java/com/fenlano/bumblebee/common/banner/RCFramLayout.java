/*
 * A FrameLayout that cuts its children, and optionally its background, to a rounded-rectangle or
 * circle shape with an optional border, keeping all shape, stroke and checked state in a
 * RoundCornerHelper. Attributes are read once in the constructor, onSizeChanged sets the helper's
 * bounds, draw rebuilds the path on every frame, and dispatchDraw masks the children through that
 * path. Setters write helper fields and invalidate, so changes show at the next draw. It also acts
 * as a Checkable whose state feeds the stroke colour, and it can drop touches outside the shape.
 */
package com.fenlano.bumblebee.common.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * An {@link android.widget.FrameLayout} support to perform round corner or round as circle.
 *
 */
public class RCFramLayout extends FrameLayout implements Checkable, StrokeColorable {

    /**
     * When true, dispatchTouchEvent refreshes the pressed look itself and drops touches that fall
     * outside the shape's region.
     */
    private boolean passDispatchTouchEvent;
    /**
     * Package-visible holder of radii, path, region, paint and checked state; it is created and
     * filled in the constructor, so every other method can rely on its fields existing.
     */
    RoundCornerHelper roundHelper;

    public RCFramLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2596);
        roundHelper = new RoundCornerHelper();
        roundHelper.readAttributes(context, attrs);
        MethodBeat.o(2596);
    }

    /**
     * 设置是否需要透传按键消息
     */
    public void setPassDispatchTouchEvent(boolean passDispatchTouchEvent) {
        this.passDispatchTouchEvent = passDispatchTouchEvent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodBeat.i(2597);
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the new size as the helper's bounds and rebuilds the path and region that draw
        // and dispatchTouchEvent read.
        roundHelper.updateSize(this, w, h);
        MethodBeat.o(2597);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        MethodBeat.i(2598);
        // Children are drawn into an offscreen layer the size of the view, so the DST_OUT and
        // DST_IN masks in drawMask erase only their pixels and not what lies behind this view;
        // restore then composites the shaped result.
        canvas.saveLayer(roundHelper.bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        roundHelper.drawMask(canvas);
        canvas.restore();
        MethodBeat.o(2598);
    }

    @Override
    public void draw(Canvas canvas) {
        MethodBeat.i(2599);
        // The path is rebuilt on every draw so radius, circle and padding changes made since the
        // last layout take effect; the background is clipped only when clipBackground is set,
        // while the children are shaped separately in dispatchDraw.
        roundHelper.updatePath(this);
        if (roundHelper.clipBackground) {
            canvas.save();
            canvas.clipPath(roundHelper.clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
        MethodBeat.o(2599);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        MethodBeat.i(2600);
        if (passDispatchTouchEvent) {
            // Down and up refresh the drawable state so the stroke colour can follow the pressed
            // state; cancel clears pressed first.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    refreshDrawableState();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    refreshDrawableState();
                    break;
            }
            // A touch outside clipRegion unpresses the view and returns false without reaching the
            // children, and a false result for ACTION_DOWN means no further events of that gesture
            // come here. Example: with a circle shape in a 100x100 view, a tap at (2,2) lies
            // outside and is dropped.
            if (!roundHelper.clipRegion.contains((int) ev.getX(), (int) ev.getY())) {
                setPressed(false);
                refreshDrawableState();
                MethodBeat.o(2600);
                return flag;
            }
        }

        flag = super.dispatchTouchEvent(ev);


        MethodBeat.o(2600);
        return flag;
    }

    /**
     * set whether clip the RCFrameLayout's background or not.
     *
     * @see com.norvarel.open.common.R.i#RCAttrs_clip_background
     */
    public void setClipBackground(boolean clipBackground) {
        MethodBeat.i(2601);
        roundHelper.clipBackground = clipBackground;
        invalidate();
        MethodBeat.o(2601);
    }

    /**
     * set whether round the RCFrameLayout with a circle style.
     *
     * @see com.norvarel.open.common.R.i#RCAttrs_round_as_circle
     */
    public void setRoundAsCircle(boolean roundAsCircle) {
        MethodBeat.i(2602);
        roundHelper.roundAsCircle = roundAsCircle;
        invalidate();
        MethodBeat.o(2602);
    }

    /**
     * Sets all eight entries, the x and y radius of each of the four corners, to one value; the
     * new outline appears at the next draw, which rebuilds the path.
     */
    public void setRadius(int radius) {
        MethodBeat.i(2603);
        for (int i = 0; i < roundHelper.radii.length; i++) {
            roundHelper.radii[i] = radius;
        }
        invalidate();
        MethodBeat.o(2603);
    }

    /**
     * Each corner has an x and y pair in the helper's array, and the setters write both, so each
     * corner keeps equal radii.
     */
    public void setTopLeftRadius(int radius) {
        MethodBeat.i(2604);
        roundHelper.radii[0] = radius;
        roundHelper.radii[1] = radius;
        invalidate();
        MethodBeat.o(2604);
    }

    public void setTopRightRadius(int radius) {
        MethodBeat.i(2605);
        roundHelper.radii[2] = radius;
        roundHelper.radii[3] = radius;
        invalidate();
        MethodBeat.o(2605);
    }

    /**
     * Bottom-left is the last pair, indices 6 and 7, and bottom-right is 4 and 5, because the
     * array follows the path's top-left, top-right, bottom-right, bottom-left order.
     */
    public void setBottomLeftRadius(int radius) {
        MethodBeat.i(2606);
        roundHelper.radii[6] = radius;
        roundHelper.radii[7] = radius;
        invalidate();
        MethodBeat.o(2606);
    }

    public void setBottomRightRadius(int radius) {
        MethodBeat.i(2607);
        roundHelper.radii[4] = radius;
        roundHelper.radii[5] = radius;
        invalidate();
        MethodBeat.o(2607);
    }

    /**
     * set the stroke width of the border line
     *
     * @see com.norvarel.open.common.R.i#RCAttrs_stroke_width
     */
    public void setStrokeWidth(int width) {
        MethodBeat.i(2608);
        // A width of 0 or less makes drawMask skip the border entirely.
        roundHelper.strokeWidth = width;
        invalidate();
        MethodBeat.o(2608);
    }

    /**
     * set the color of the border line
     *
     * @see com.norvarel.open.common.R.i#RCAttrs_stroke_color
     */
    @Override
    public void setStrokeColor(int color) {
        MethodBeat.i(2609);
        // refreshStrokeColor also calls this with a state-based colour whenever the drawable state
        // changes.
        roundHelper.strokeColor = color;
        invalidate();
        MethodBeat.o(2609);
    }

    /**
     * Each radius getter returns only the x value of its corner's pair.
     */
    public float getTopLeftRadius() {
        return roundHelper.radii[0];
    }

    public float getTopRightRadius() {
        return roundHelper.radii[2];
    }

    public float getBottomLeftRadius() {
        return roundHelper.radii[6];
    }

    public float getBottomRightRadius() {
        return roundHelper.radii[4];
    }

    public int getStrokeWidth() {
        return roundHelper.strokeWidth;
    }

    public int getStrokeColor() {
        return roundHelper.strokeColor;
    }

    @Override
    protected void drawableStateChanged() {
        MethodBeat.i(2610);
        super.drawableStateChanged();
        // Recomputes the stroke colour from the current pressed, checked and other states after
        // every drawable-state change.
        roundHelper.refreshStrokeColor(this);
        MethodBeat.o(2610);
    }

    @Override
    public void setChecked(boolean checked) {
        MethodBeat.i(2611);
        // Only a real change refreshes the drawable state, which recolours the stroke, and
        // notifies the listener; setting the same value again does nothing.
        if (roundHelper.checked != checked) {
            roundHelper.checked = checked;
            refreshDrawableState();
            if (roundHelper.checkedListener != null) {
                roundHelper.checkedListener.onCheckedChanged(this, roundHelper.checked);
            }
        }
        MethodBeat.o(2611);
    }

    @Override
    public boolean isChecked() {
        return roundHelper.checked;
    }

    @Override
    public void toggle() {
        MethodBeat.i(2612);
        setChecked(!roundHelper.checked);
        MethodBeat.o(2612);
    }

    /**
     * The listener is kept in the helper; null means no notification.
     */
    public void setOnCheckedChangeListener(RoundCornerHelper.CheckedChangeListener listener) { roundHelper.checkedListener = listener; }

}
