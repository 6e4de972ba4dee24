/*
 * Base class for red dot badges built on AppCompatButton. The constructor reads the rp_stroke
 * attribute and builds the background once. rebuildBackground applies, in order, the subclass
 * shape, the optional stroke, the drawable itself and the subclass text style, and it runs again
 * when the stroke setting changes.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.norvarel.qkui.R;

public abstract class RedDot extends AppCompatButton {

    protected boolean strokeEnabled = false;
    protected boolean backgroundApplied = false;

    public RedDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.rp);
        strokeEnabled = a.getBoolean(R.styleable.rp_rp_stroke, false);
        a.recycle();
        // This runs inside the constructor, so the subclass applyShape and applyTextStyle are
        // called before any subclass constructor body or field initializer has run.
        rebuildBackground();
    }

    protected final boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    protected void applyStroke(GradientDrawable gd) {
        if (strokeEnabled) {
            gd.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_stroke_width),
                    getContext().getResources().getColor(R.color.red_point_stroke_color));
        }
    }

    protected void rebuildBackground() {
        GradientDrawable gd = new GradientDrawable();
        applyShape(gd);
        applyStroke(gd);
        setBackgroundDrawable(gd);
        applyTextStyle();
        // Set only after the first build. RedDotWithText checks it to skip the rebuilds that
        // setText triggers while TextView is still constructing.
        backgroundApplied = true;
    }

    protected abstract void applyShape(GradientDrawable gd);

    protected abstract void applyTextStyle();

    public final void setSupportStroke(boolean flag) {
        if (strokeEnabled != flag) {
            strokeEnabled = flag;
            // Both steps are needed, because the stroke changes the size the subclasses measure as
            // well as the border that is drawn.
            requestLayout();
            rebuildBackground();
        }
    }

    public final boolean isBackgroundApplied() {
        return backgroundApplied;
    }
}
