/*
 * Red dot that shows short text at a fixed height. Its width either equals the height for a single
 * character or grows from the text width. onMeasure sets the height spec and measures once; for
 * anything other than a single-character circle it measures again with padding added. setText
 * rebuilds the background so subclasses can switch shape by text length.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.norvarel.qkui.R;

public abstract class RedDotWithText extends RedDot{
    public RedDotWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to an exact dimension, and the parent's height spec is
        // ignored.
        heightMeasureSpec = measureHeight(widthMeasureSpec, heightMeasureSpec);

        widthMeasureSpec = selectWidthSpec(widthMeasureSpec, heightMeasureSpec);

        // This first pass produces the text width that computeWidthSpec then extends.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isSingleCharCircle()) {
            heightMeasureSpec = selectHeightSpec(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = computeWidthSpec(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // isBackgroundApplied is false while TextView's constructor calls setText, so no rebuild
        // runs before RedDot's own first build.
        if (isBackgroundApplied() && supportsSingleCharLayout()) {
            rebuildBackground();
        }
    }

    @Override
    protected void applyTextStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(getContext().getResources().getColor(R.color.red_point_text_color));
        // The size is in dip units, so it does not follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
    }

    protected abstract boolean supportsSingleCharLayout();

    public final boolean isSingleCharCircle() {
        return supportsSingleCharLayout() && hasSingleChar();
    }

    public final boolean hasSingleChar() {
        final CharSequence text = getText();
        // Null or empty text does not count as a single character, so it takes the padded
        // rectangle path.
        return text != null && text.length() == 1;
    }

    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        if (isStrokeEnabled()) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_with_stroke_height), MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_height), MeasureSpec.EXACTLY);
        }
        return heightMeasureSpec;
    }

    private int selectWidthSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSingleCharCircle()) {
            // Reusing the exact height spec makes the width equal the height, giving a square.
            widthMeasureSpec = heightMeasureSpec;
        }
        return widthMeasureSpec;
    }

    private int selectHeightSpec(int widthMeasureSpec, int heightMeasureSpec) {
        return heightMeasureSpec;
    }

    private int computeWidthSpec(int widthMeasureSpec, int heightMeasureSpec) {
        final int singleCharPromptWidth = getMeasuredWidth();
        int newPromptWidth = singleCharPromptWidth;
        final int promptPadding = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_padding);
        final int strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_stroke_width);
        if (isStrokeEnabled()) {
            // For example, a measured width of 20, padding of 4 and stroke of 1 give 20 + 2*(1+4)
            // = 30. Without the stroke, the result is 28.
            newPromptWidth += 2 * (strokeWidth + promptPadding);
        } else {
            newPromptWidth += 2 * promptPadding;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(newPromptWidth, MeasureSpec.EXACTLY);
        return widthMeasureSpec;
    }
}
