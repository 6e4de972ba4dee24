/*
 * Guide overlay that dims the whole view and cuts a blurred transparent circle, outlined by a
 * dashed white ring, around one target view. An arrow and a tip text sit up and to the left of
 * that target. setItemView records the target's on-screen bounds once and requests a layout.
 * onLayout positions the arrow and text from those bounds, and onDraw paints the dimming and the
 * circle.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

public class RingSetRingGuideCoverView extends FrameLayout {

    public static final int DEFAULT_BG_COLOR;

    private View itemView;
    private ImageView arrowView;
    private TextView tipsTextView;
    /**
     * Target bounds in screen coordinates, used directly as this view's drawing and layout
     * coordinates; they stay at zero until a target with positive coordinates is set.
     */
    private int itemLeft, itemTop, itemRight, itemBottom;
    private Paint fillPaint, strokePaint;
    private int bgColor;

    static {
        MethodBeat.i(1354);
        DEFAULT_BG_COLOR = Color.parseColor("#B3000000");
        MethodBeat.o(1354);
    }

    public RingSetRingGuideCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodBeat.i(1347);
        bgColor = DEFAULT_BG_COLOR;
        initPaints();
        MethodBeat.o(1347);

    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public RingSetRingGuideCoverView(@NonNull Context context) {
        this(context, null);
    }

    public RingSetRingGuideCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {

        MethodBeat.i(1348);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // CLEAR erases pixels instead of painting them, and the inner blur softens the edge of the
        // hole.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        fillPaint.setXfermode(xfermode);
        fillPaint.setStyle(Paint.Style.FILL);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10f, BlurMaskFilter.Blur.INNER);
        fillPaint.setMaskFilter(blurMaskFilter);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(ScreenUtil.dpToPx(2.0F));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps of 16 pixels each, with corners rounded by the corner effect.
        ComposePathEffect composePathEffect = new ComposePathEffect(
                new CornerPathEffect(ScreenUtil.dpToPx(8.0F)),
                new DashPathEffect(new float[]{16f, 16f}, 0f)
        );
        strokePaint.setPathEffect(composePathEffect);

        // A software layer gives the view its own offscreen buffer, so the CLEAR circle erases the
        // dim color drawn there and the blur mask filter is applied. setWillNotDraw(false) is
        // needed because FrameLayout skips onDraw by default.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        arrowView = new ImageView(getContext());
        arrowView.setBackgroundResource(R.drawable.ring_icon_arrow_guide);

        tipsTextView = new TextView(getContext());
        tipsTextView.setTextSize(14f);

        // The tip view's width is fixed to the measured width of this sample string at 14sp, so
        // longer tip text wraps onto more lines.
        int textWidth = Math.round(tipsTextView.getPaint().measureText("随手一打那就是标准的十三字"));

        tipsTextView.setTextColor(Color.WHITE);
        tipsTextView.setGravity(Gravity.CENTER);

        addView(arrowView, new LayoutParams(ScreenUtil.dpToPxSize(91.0F), ScreenUtil.dpToPxSize(30.0F)));
        addView(tipsTextView, new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT));

        MethodBeat.o(1348);

    }

    public void setItemView(View itemView) {

        MethodBeat.i(1349);

        if (itemView == null) {

            MethodBeat.o(1349);

            return;

        }

        this.itemView = itemView;
        updateItemBounds();
        requestLayout();

        MethodBeat.o(1349);

    }

    public void setTipsText(String text) {

        MethodBeat.i(1350);

        tipsTextView.setText(text);

        MethodBeat.o(1350);

    }

    private void updateItemBounds() {

        MethodBeat.i(1351);

        int[] location = new int[2];
        // Coordinates of zero or below count as not yet positioned and leave the previous bounds
        // unchanged; a target at (0, 200) keeps the old values.
        itemView.getLocationOnScreen(location);

        if (location != null && location[0] > 0 && location[1] > 0) {

            itemLeft = location[0];
            itemTop = location[1];
            itemRight = itemLeft + itemView.getWidth();
            itemBottom = itemTop + itemView.getHeight();

        }

        MethodBeat.o(1351);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        MethodBeat.i(1352);

        super.onDraw(canvas);

        canvas.drawColor(bgColor);

        if (itemView != null) {

            // Radius is half the target's measured width plus 10dp; with a 100px target and 10dp
            // at 30px, r is 80. The cleared circle is 2dp wider than the dashed ring, so the ring
            // lies inside the cleared area.
            int r = itemView.getMeasuredWidth() / 2 + ScreenUtil.dpToPx(10.0F);

            // 绘制下穿透
            canvas.drawCircle(itemLeft + itemView.getMeasuredWidth() / 2, itemTop + itemView.getMeasuredHeight() / 2, r + ScreenUtil.dpToPx(2.0F), fillPaint);

            // 虚线

            canvas.drawCircle(itemLeft + itemView.getMeasuredWidth() / 2, itemTop + itemView.getMeasuredHeight() / 2, r, strokePaint);

        }

        MethodBeat.o(1352);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        MethodBeat.i(1353);

        super.onLayout(changed, left, top, right, bottom);

        // The arrow starts 116dp left of the target, level with its top. If that falls off the
        // left or top edge, the arrow and text keep the places FrameLayout's layout gave them.
        // With itemLeft 500px and 116dp at 348px, ivL is 152.
        int ivL = itemLeft - ScreenUtil.dpToPx(116.0F);
        int ivT = itemTop;

        if (ivL < 0 || ivT < 0) {

            MethodBeat.o(1353);

            return;

        }

        arrowView.layout(ivL, ivT, ivL + arrowView.getWidth(), ivT + arrowView.getHeight());

        // The text starts 99dp left of the arrow and 12dp below it; its left edge is not checked
        // and can be negative.
        int tvL = ivL - ScreenUtil.dpToPx(99.0F);
        int tvT = ivT + arrowView.getHeight() + ScreenUtil.dpToPx(12.0F);

        tipsTextView.layout(tvL, tvT, tvL + tipsTextView.getWidth(), tvT + tipsTextView.getHeight());

        MethodBeat.o(1353);

    }
}
