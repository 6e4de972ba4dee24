/*
 * Text view whose background is a GradientDrawable built from the FeedRoundTextView attributes:
 * fill color, corner radius and an optional border. The constructor reads the attributes through
 * the theme, builds and sets the drawable, and marks that the background is custom.
 * setBackgroundColor then recolors that drawable in place instead of replacing it, so the corners
 * and border stay when callers change the color.
 */
package com.norvarel.feed.video.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@SuppressLint("AppCompatCustomView")
public class RoundTextView extends AppCompatTextView {
    private boolean hasCustomBackground = false;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4018);
        // Resolving through the theme with defStyleAttr lets a style supply the attributes as well
        // as the layout.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedRoundTextView,
                defStyleAttr, 0);
        if (typedArray != null) {
            int borderWidth = typedArray.getDimensionPixelSize(R.styleable.FeedRoundTextView_BorderWidth, 0);
            // Without attributes the border color is opaque black and the fill opaque white.
            int borderColor = typedArray.getColor(R.styleable.FeedRoundTextView_BorderColor, 0xff000000);
            float radius = typedArray.getDimension(R.styleable.FeedRoundTextView_Radius, 0);
            int bgColor = typedArray.getColor(R.styleable.FeedRoundTextView_BgColor, 0xffffffff);
            typedArray.recycle();

            GradientDrawable background = new GradientDrawable();
            background.setColor(bgColor);
            background.setCornerRadius(radius);
            // A border is drawn only for a positive width; the default 0 gives no stroke.
            if (borderWidth > 0) {
                background.setStroke(borderWidth, borderColor);
            }
            // Set before setBackground so later setBackgroundColor calls go to the drawable.
            hasCustomBackground = true;
            setBackground(background);
        }
        MethodBeat.o(4018);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        MethodBeat.i(4019);
        if (hasCustomBackground) {
            // Relies on the background still being the GradientDrawable set in the constructor.
            GradientDrawable background = (GradientDrawable) getBackground();
            background.setColor(color);
        } else
            super.setBackgroundColor(color);
        MethodBeat.o(4019);
    }
}
