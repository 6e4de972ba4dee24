/*
 * Strokes a rounded-rectangle border whose width and colour come from styled attributes;
 * QkViewHelper draws it over the background with the same corner radii.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.norvarel.cydarex.ui.R;

class BorderHelper {
    private float borderWidth;
    private int borderColor;
    private float[] radii;

    private Paint paint = new Paint();
    private Path path = new Path();

    @SuppressLint("ResourceAsColor")
    BorderHelper(TypedArray typedArray) {
        borderColor = typedArray.getColor(R.styleable.QkLinearLayout_view_border_color,0);
        borderWidth = typedArray.getDimension(R.styleable.QkLinearLayout_view_border_size,0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
    }


    //绘制边框
    void draw(Canvas canvas, RectF bounds, boolean hasShadow, float[] corners) {
        if (borderWidth <= 0f) {
            return;
        }
        // The radii array is reused across frames and replaced only when the corner count changes.
        if (radii == null || radii.length != corners.length) {
            radii = new float[corners.length];
        }
        for (int i = 0; i < corners.length; i++) {
            // The stroke is centred on the path, so radii shrink by half the width to match the
            // fill; e.g. radius 10 with width 4 gives 8, and square corners stay 0.
            radii[i] = (corners[i] > 0) ? corners[i] - borderWidth / 2 : 0;
        }
        path.reset();

        if (hasShadow) {
            path.addRoundRect(bounds, radii, Path.Direction.CW);
        } else {
            // Without a shadow, the rectangle is inset by half the stroke so the whole line stays
            // inside the view.
            path.addRoundRect(new RectF(borderWidth / 2, borderWidth / 2, bounds.right - borderWidth / 2,
                    bounds.bottom - borderWidth / 2), radii, Path.Direction.CW);
        }

        canvas.drawPath(path, paint);
    }
}
