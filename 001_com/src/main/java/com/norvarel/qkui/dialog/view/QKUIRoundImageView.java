/*
 * Draws an ImageView clipped to a rounded rectangle that covers the whole view. The corner radius
 * comes from the ri_radius attribute, falls back to 10dp, and can be replaced with setRadius.
 */
package com.norvarel.qkui.dialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class QKUIRoundImageView extends ImageView{
    private int radius = 20;

    public QKUIRoundImageView(Context context) {
        this(context, null);
    }

    public QKUIRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QKUIRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3620);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ri);
        // The fallback is converted from dp to pixels, so 10dp is 30 pixels at density 3. The
        // field's initial 20 is always overwritten here.
        radius = (int) a.getDimension(R.styleable.ri_radius,  TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        a.recycle();
        MethodBeat.o(3620);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(3621);
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw confines the image content to the rounded shape. The view
        // background is drawn outside onDraw, so it is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
        MethodBeat.o(3621);
    }
}
