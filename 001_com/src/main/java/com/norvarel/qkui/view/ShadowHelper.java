/*
 * Reads a shadow color and size from a styled attribute array once, in the constructor, and builds
 * an anti-aliased Paint carrying that color. Callers ask hasShadow before drawing with
 * getShadowPaint.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class ShadowHelper {

    private int shadowSize = 0;                         //阴影大小
    private Paint shadowPaint;                          //阴影画笔
    private int shadowColor = 0;                        //阴影颜色
    private BlurMaskFilter.Blur blurStyle = BlurMaskFilter.Blur.OUTER;                //阴影风格，OUTER:外发光

    public ShadowHelper(TypedArray arr) {
        MethodBeat.i(3664);
        shadowColor = arr.getColor(R.styleable.QkLinearLayout_view_shadow_color, shadowColor);
        // getDimension returns pixels as a float and the cast truncates, so 4.7px becomes a size
        // of 4.
        shadowSize = (int) arr.getDimension(R.styleable.QkLinearLayout_view_shadow_size, shadowSize);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        // The outer blur filter is attached only for a positive size, so with the default size 0
        // the paint draws plain color and hasShadow reports false.
        if (shadowSize > 0) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowSize, blurStyle));
        }
        shadowPaint.setColor(shadowColor);
        MethodBeat.o(3664);
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public boolean hasShadow() {
        return shadowSize > 0;
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }
}
