/*
 * Strokes an optional rounded outline for the Qk views. The constructor reads a colour and a
 * stroke width from the shared styled attributes into one stroke Paint. drawBorder is called from
 * QkViewHelper.draw after the background: it builds a rounded path, shrinking the corner radii to
 * suit the stroke, and draws it. The Path and the inset radii array are kept between calls and
 * refilled on each draw.
 */
package com.norvarel.qkui.view;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * border助手类
 */
class BorderHelper {

    private Paint paint;

    private int color;

    private float width;

    private Path path;
    private float[] radii;


    @SuppressLint("ResourceAsColor")
    BorderHelper(TypedArray typedArray){
        MethodBeat.i(3665);
        paint = new Paint();
        path = new Path();

        //边框
        color = typedArray.getColor(R.styleable.QkLinearLayout_view_border_color, 0);
        // Width defaults to 0, which makes drawBorder draw nothing.
        width = typedArray.getDimension(R.styleable.QkLinearLayout_view_border_size, 0);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        MethodBeat.o(3665);
    }

    void drawBorder(Canvas canvas, RectF rectF, boolean hasShadow, float rawRadii[]) {
        MethodBeat.i(3666);
        // A width of 0 or less means no border size was set, so nothing is drawn and rawRadii is
        // never read.
        if (width <= 0) {
            MethodBeat.o(3666);
            return;
        }

        if(radii == null || radii.length != rawRadii.length){
            radii = new float[rawRadii.length];
        }

        // The stroke is centred on the path, so each positive corner radius is pulled in by half
        // the width to keep the outer edge on the original curve; e.g. radius 10 with width 4
        // gives 8. Square corners stay 0.
        for(int i = 0; i < rawRadii.length; i++){
            radii[i] = rawRadii[i] > 0 ? rawRadii[i] - width / 2 : 0;
        }

        path.reset();
        // With a shadow the stroke follows rectF, the shadow-inset bounds, as it is. Without one
        // the rectangle is inset by half the width from the view origin so the whole stroke stays
        // inside; width 4 and rectF right/bottom of 100/50 give (2, 2, 98, 48).
        if(hasShadow){
            path.addRoundRect(rectF, radii, Path.Direction.CW);
        }else {
            path.addRoundRect(new RectF(width / 2, width / 2, rectF.right - width / 2,
                    rectF.bottom - width / 2), radii, Path.Direction.CW);
        }

        canvas.drawPath(path, paint);
        MethodBeat.o(3666);
    }
}
