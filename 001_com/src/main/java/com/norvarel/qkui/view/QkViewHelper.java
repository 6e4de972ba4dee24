/*
 * Holds the decoration state shared by the Qk views and does their painting and pressed-state
 * logic. init reads one styled-attribute set into four helpers for background, corner radii,
 * shadow and border. It then re-applies the host's padding so the host's setPadding override can
 * add the shadow size. On each draw it recomputes the shadow-inset bounds and the rounded clip
 * path, then paints the shadow, the background and the border in that order. Touches and
 * setSelected both end in updateSelected, which flips the background's selected state and
 * invalidates the host.
 */
package com.norvarel.qkui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 封装了可绘制背景、圆角、阴影、border 的View的助手类
 */
public class QkViewHelper {

    /**
     * The host view; its size, padding and selected state drive every computation here.
     */
    private View view;

    private GradientBackground background;
    private RadiusHelper radius;
    private ShadowHelper shadow;
    private BorderHelper border;
    private Path clipPath;
    private RectF bounds;
    /**
     * True when the click attribute is set or a click alpha strictly between 0 and 1 was given;
     * together with selected colours it decides whether touches change the look.
     */
    private boolean clickable = false;

    QkViewHelper(View view) {
        this.view = view;
    }

    /**
     * 初始化，传入xml属性
     */
    void init(Context context, AttributeSet attributeSet) {
        MethodBeat.i(3649);
        // Every host type reads the QkLinearLayout styleable, so all of them share one attribute
        // set.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.QkLinearLayout);

        //背景
        background = new GradientBackground(typedArray);

        //圆角
        radius = new RadiusHelper(typedArray);

        //阴影
        shadow = new ShadowHelper(typedArray);

        //边框
        border = new BorderHelper(typedArray);

        clickable = typedArray.getBoolean(R.styleable.QkLinearLayout_view_Click, false);
        // Read after clickable, so a valid alpha turns clickable on even when the click attribute
        // is false.
        setClickAlpha(typedArray.getFloat(R.styleable.QkLinearLayout_view_Click_Alpha, 0.0f));

        // Recycled only once every helper has finished reading from it.
        typedArray.recycle();

        // Runs after shadow is built, so the host's setPadding override, which calls
        // getShadowPadding, adds the shadow size to the padding from XML.
        restorePadding();
        MethodBeat.o(3649);
    }

    /**
     * 重新设置padding，使其包含阴影大小
     */
    private void restorePadding() {
        MethodBeat.i(3650);
        if (view == null) {
            MethodBeat.o(3650);
            return;
        }

        // Passing the current padding back through setPadding lets the host override add the
        // shadow inset; no value is changed here.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        MethodBeat.o(3650);
    }

    /**
     * 进行绘制
     */
    void draw(Canvas canvas) {
        MethodBeat.i(3651);
        if (view == null) {
            MethodBeat.o(3651);
            return;
        }

        //绘制圆角路径
        updateClipPath(view);

        //绘制阴影
        if (shadow.hasShadow()) {
            // Whenever a shadow is present the view is given a software layer, then the same
            // rounded path the background uses is drawn with the shadow paint.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            canvas.drawPath(clipPath, shadow.getShadowPaint());
        }

        //绘制背景
        background.draw(canvas, bounds, clipPath);

        //绘制border
        border.drawBorder(canvas, bounds, shadow.hasShadow(), radius.getRadii());
        MethodBeat.o(3651);
    }

    /**
     * 更新圆角路径
     */
    private void updateClipPath(View view) {
        MethodBeat.i(3652);
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        if (bounds == null) {
            bounds = new RectF();
        }
        // Bounds shrink by the shadow size on each side to leave room for the shadow; a 200×100
        // view with shadow 8 gives (8, 8, 192, 92).
        bounds.set(shadow.getShadowSize(), shadow.getShadowSize(), view.getWidth() - shadow.getShadowSize(), view.getHeight() - shadow.getShadowSize());
        clipPath.addRoundRect(bounds,
                radius.getRadii(), Path.Direction.CW);
        MethodBeat.o(3652);
    }

    int getShadowPadding() {
        MethodBeat.i(3653);
        // Gives 0 before init has built the shadow helper, so earlier setPadding calls add
        // nothing.
        int padding = shadow == null ? 0 : shadow.getShadowSize();
        MethodBeat.o(3653);
        return padding;
    }

    /**
     * 处理触屏事件，控制是否被选中
     * <p>如果不可点击且没有设置点击状态下的背景颜色，则保持原样</p>
     */
    void handleTouch(MotionEvent event) {
        MethodBeat.i(3654);
        if (view == null) {
            MethodBeat.o(3654);
            return;
        }

        // With neither clickability nor selected colours, touches leave the look unchanged.
        if (!clickable && !background.hasSelectedColors()) {
            MethodBeat.o(3654);
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateSelected(true);
                Log.d("onTouchEvent", "onTouchEvent: ACTION_DOWN");
                break;
            // Cancel is handled like up, so the pressed look also clears when a gesture is taken
            // away.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                updateSelected(false);
                Log.d("onTouchEvent", "onTouchEvent: ACTION_UP");
                break;
            default:
                Log.d("onTouchEvent", "onTouchEvent: default" + event.getAction());
                break;
        }
        MethodBeat.o(3654);
    }

    /**
     * 更新选中
     *
     * @param selected
     */
    void updateSelected(boolean selected) {
        MethodBeat.i(3655);
        if (background == null) {
            MethodBeat.o(3655);
            return;
        }

        // The highlight stays on while the view itself is selected; e.g. after setSelected(true),
        // an ACTION_UP still leaves the background selected. It is cleared, with a redraw, only
        // when the background is selected and neither source asks for it.
        if (view.isSelected() || selected) {
            background.setSelected(true);
            view.invalidate();
        } else {
            if (background.isSelected()) {
                background.setSelected(false);
                view.invalidate();
            }
        }
        MethodBeat.o(3655);
    }

    /**
     * 设置点击时的背景透明度，范围0-1 exp：setClickAlpha(0.5f)
     */
    public QkViewHelper setClickAlpha(float alpha) {
        MethodBeat.i(3656);
        // Only values strictly between 0 and 1 take effect; 0, 1 or anything outside that range is
        // ignored and leaves clickable as it was. Returns this so calls can be chained.
        if (background != null && alpha > 0.0f && alpha < 1.0f) {
            clickable = true;
            background.setAlpha(alpha);
        }
        MethodBeat.o(3656);
        return this;
    }
}
