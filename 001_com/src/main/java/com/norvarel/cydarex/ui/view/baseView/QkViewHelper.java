/*
 * Shared drawing and pressed-state logic for the Qk views. initAttributes must run once before
 * draw or onTouch: it builds the background, radius, shadow and border helpers from the
 * QkLinearLayout attributes and re-applies padding. Each draw recomputes the bounds, inset by the
 * shadow size, and a rounded path, then paints shadow, background and border in that order.
 * onTouch and setPressed toggle the background's pressed state and invalidate the view.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.cydarex.ui.R;
import com.norvarel.qkui.view.RadiusHelper;
import com.norvarel.qkui.view.ShadowHelper;

public class QkViewHelper {
    private RectF bounds; // 实际绘制区域
    private Path clipPath;
    private View view;
    private RadiusHelper corners; // 圆角辅助类
    private BackgroundHelper background; // 背景辅助类
    private ShadowHelper shadow; // 阴影辅助类
    private BorderHelper border; // 边框辅助类
    private boolean clickable = false;

    /**
     * 传入 view
     * @param view The view.
     */
    QkViewHelper(View view) {
        this.view = view;
    }

    /**
     * 初始化屬性
     * @param context 上下文
     * @param attributeSet 样式属性
     */
    void initAttributes(Context context, AttributeSet attributeSet) {
        // The array is recycled below, so each helper must read its values in its constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.QkLinearLayout);
        this.background = new BackgroundHelper(typedArray);
        this.corners = new RadiusHelper(typedArray);
        this.shadow = new ShadowHelper(typedArray);
        this.border = new BorderHelper(typedArray);
        this.clickable = typedArray.getBoolean(R.styleable.QkLinearLayout_view_Click,false);
        // The attribute defaults to 0, which setAlpha ignores, so the background keeps its own
        // factor.
        setAlpha(typedArray.getFloat(R.styleable.QkLinearLayout_view_Click_Alpha, 0f));
        typedArray.recycle();
        // Setting the same padding again makes the host's setPadding override add the shadow size.
        applyPadding();
    }

    private void applyPadding() {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * 绘制各种组件
     * @param canvas
     */
    void draw(Canvas canvas) {
        if (view != null) {
            updateClipPath(view);
            // The drawing order sets the layering: shadow, then background, then border on top.
            if (shadow.hasShadow()) {
                // 绘制阴影
                canvas.drawPath(clipPath, shadow.getShadowPaint());
            }
            // 绘制背景
            background.draw(canvas, bounds, clipPath);

            // 绘制外框
            border.draw(canvas, bounds, shadow.hasShadow(), corners.getRadii());

        }
    }

    /**
     * 根据view尺寸更新绘制区域和圆角路径
     * @param view 控件
     */
    private void updateClipPath(View view) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();

        if (bounds == null) {
            bounds = new RectF();
        }
        // e.g. a 100 x 40 view with shadow size 6 gives bounds (6, 6, 94, 34).
        bounds.set(shadow.getShadowSize(), shadow.getShadowSize(),
                view.getWidth() - shadow.getShadowSize(),
                view.getHeight() - shadow.getShadowSize()
        );

        clipPath.addRoundRect(bounds, corners.getRadii(), Path.Direction.CW);
    }

    int getPadding() {
        // 0 before initAttributes has created the shadow helper.
        return shadow == null ? 0 : shadow.getShadowSize();
    }

    /**
     * 触摸
     * @param event 触摸动作
     */
    void onTouch(MotionEvent event) {
        // Only views marked clickable, or with pressed colours, react to touch.
        if (view != null && (clickable || background.hasSelectedColors())) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN: // 按下事件
                    setPressed(true);
                    Log.d("onTouchEvent", "onTouchEvent: ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_CANCEL: // 滑出按钮事件
                case MotionEvent.ACTION_UP: // 抬起事件
                    setPressed(false);
                    Log.d("onTouchEvent", "onTouchEvent: ACTION_UP");
                    break;
                default:
                    Log.d("onTouchEvent", "onTouchEvent: default"+event.getAction());
            }
        }

    }

    /**
     * 绘图按压相关
     * @param pressed 是否按压
     */
    void setPressed(boolean pressed) {
        if (background != null) {
            // A selected view stays pressed whatever the touch does; on release, the view is
            // redrawn only if it was pressed.
            if (view.isSelected()||pressed) {
                background.setPressed(true);
                view.invalidate();
            } else if (background.isPressed()){
                background.setPressed(false);
                view.invalidate();
            }
        }
    }

    /**
     * 背景颜色
     * @param colors 颜色组
     */
    public QkViewHelper setColors(int... colors) {
        // Nothing is redrawn here; refresh or invalidate the view afterwards.
        if (background != null) {
            background.setColors(colors);
        }
        return this;
    }
    /**
     * 渐变方向
     * @param o 设置渐变方向
     */
    public QkViewHelper setOrientation(int o) {
        if (background != null) {
            background.setOrientation(o);
        }
        return this;
    }

    /**
     * 设置按压透明度
     * @param a float
     */
    public QkViewHelper setAlpha(float a) {
        // Only values strictly between 0 and 1 apply, and any such value also makes the view react
        // to touch.
        if (background != null && a > 0f && a < 1f) {
            this.clickable = true;
            background.setAlpha(a);
        }
        return this;
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (view != null) {
            // With a shadow, the view is switched to a software layer instead of being
            // invalidated.
            if (shadow != null && shadow.hasShadow()) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                view.invalidate();
            }
        }
    }
}
