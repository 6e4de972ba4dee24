/*
 * An abstract Button for badges whose background is built in code. The constructor reads the
 * rp_stroke attribute and then calls updateBackground. That method makes a new GradientDrawable,
 * lets the subclass shape it, adds the optional stroke, sets it as the background and applies the
 * subclass text style. Toggling the stroke later remeasures and rebuilds the same way.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.norvarel.framework.ui.R;

/**
 * 根据 UI 设计的图形红点视图
 */
public abstract class RedPoint extends Button {

    /**
     * Set from the rp_stroke attribute in the constructor and changed only through
     * setSupportStroke. Subclasses read it through isStrokeEnabled.
     */
    protected boolean supportStroke = false;

    public RedPoint(Context context) {
        this(context, null);
    }

    public RedPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.rp);
        supportStroke = ta.getBoolean(R.styleable.rp_rp_stroke, false);
        ta.recycle();

        // This runs inside the superclass constructor, before subclass field initialisers.
        // Overrides of applyShape, applyTextStyle and updateBackground must not depend on subclass
        // instance fields.
        updateBackground();
    }

    protected final boolean isStrokeEnabled() {
        return this.supportStroke;
    }

    protected abstract void applyShape(GradientDrawable shape);

    protected abstract void applyTextStyle();

    /**
     * The stroke is added after applyShape on the same drawable, so it follows whatever shape and
     * corner radii the subclass set.
     */
    protected void applyStroke(GradientDrawable shape) {
        if (supportStroke) {
            shape.setStroke(
                    getContext().getResources().getDimensionPixelSize(R.dimen.red_point_stroke_width),
                    getContext().getResources().getColor(R.color.red_point_stroke_color));
        }
    }

    protected void updateBackground() {
        // Each call starts from a new drawable, so settings from an earlier shape, such as a
        // stroke that is now disabled, do not carry over.
        GradientDrawable shape = new GradientDrawable();

        applyShape(shape);
        applyStroke(shape);
        setBackgroundDrawable(shape);

        applyTextStyle();
    }

    public final void setSupportStroke(boolean supportStroke) {
        if (this.supportStroke != supportStroke) {
            this.supportStroke = supportStroke;
            // requestLayout is needed because the text view subclass picks a different fixed
            // height when the stroke is on.
            requestLayout();
            updateBackground();
        }
    }
}
