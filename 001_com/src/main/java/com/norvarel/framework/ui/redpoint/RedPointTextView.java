/*
 * Sets the badge size and padding from its shape and text. The height is always exact, from one of
 * two dimension resources depending on the stroke. In circle mode, which needs a circle shape and
 * exactly one character, the width equals the height, giving a square, and padding is zero.
 * Otherwise the width follows the parent's spec and horizontal padding is added. For circle shapes
 * setText rebuilds the background, because the mode depends on the text length.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.norvarel.framework.ui.R;

public abstract class RedPointTextView extends RedPoint {

    public RedPointTextView(Context context) {
        super(context);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean isCircleMode = isCircleMode();
        int measureSpec;
        // Example with the stroke off and a circle shape: the text "5" measures width and height
        // both as red_point_prompt_height EXACTLY. The text "12" keeps the parent's width spec and
        // only the height is fixed.
        if (isStrokeEnabled()) {
            measureSpec = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_with_stroke_height), MeasureSpec.EXACTLY);
            super.onMeasure(isCircleMode ? measureSpec : widthMeasureSpec, measureSpec);
        } else {
            measureSpec = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_height), MeasureSpec.EXACTLY);
            super.onMeasure(isCircleMode ? measureSpec : widthMeasureSpec, measureSpec);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only circle shapes can switch modes when the text length changes. For other shapes
        // isCircleMode stays false and the padding set earlier still holds.
        if (isCircleShape()) {
            updateBackground();
        }
    }

    @Override
    protected void updateBackground() {
        // The superclass builds the drawable and text style first. The padding is set afterwards,
        // so it reflects the mode for the current text.
        super.updateBackground();
        // 根据当前形状更新内边距
        if (isCircleMode()) {
            setPadding(0, 0, 0, 0);
        } else {
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_padding);
            setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    protected void applyTextStyle() {
        // 设置文本样式
        setGravity(Gravity.CENTER);
        setTextColor(getContext().getResources().getColor(R.color.red_point_text_color));
        // This runs on every background update, so any text size or colour set elsewhere is
        // overwritten each time a circle badge gets new text.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * 指定当前是否圆形状
     *
     * @return 返回 true 表示为圆形，返回 false 表示是其他形状
     */
    protected abstract boolean isCircleShape();

    /**
     * 根据 UI 设计，存在两种形状：
     * 1、圆：只会拥有1个字符
     * 2、其他：可能拥有两个字符，也有可能拥有更多字符
     *
     * @return 返回 true 表示处于圆形模式，false 表示是其他模式
     */
    public final boolean isCircleMode() {
        // Null or empty text gives false, so an empty circle badge measures and pads like the
        // other shape.
        return isCircleShape() && hasSingleChar();
    }

    public final boolean hasSingleChar() {
        CharSequence text = getText();
        // length counts UTF-16 chars, so a single character outside the Basic Multilingual Plane
        // has length 2 and does not count as single.
        return text != null && text.length() == 1;
    }
}
