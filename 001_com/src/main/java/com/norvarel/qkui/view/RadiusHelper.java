/*
 * Turns the radius attributes into the eight-value radii array that Path.addRoundRect takes, one
 * x/y pair per corner in the order top-left, top-right, bottom-right, bottom-left.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 圆角助手
 *
 */
public class RadiusHelper {

    //radii：左上， 右上， 右下， 左下
    private float[] radii;

    public RadiusHelper(TypedArray typedArray){
        MethodBeat.i(3682);
        radii =new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        // Dimensions are cut to whole pixels, e.g. 10.7 becomes 10. A positive overall radius
        // overrides every per-corner value; otherwise the four corner values are used, each
        // defaulting to 0.
        final int allRadius = (int) typedArray.getDimension(R.styleable.QkLinearLayout_view_radius, 0);

        final int leftTopRadius = (int) typedArray.getDimension(R.styleable.QkLinearLayout_view_radius_LT, 0);
        final int leftBottomRadius = (int) typedArray.getDimension(R.styleable.QkLinearLayout_view_radius_LB, 0);
        final int rightTopRadius = (int) typedArray.getDimension(R.styleable.QkLinearLayout_view_radius_RT, 0);
        final int rightBottomRadius = (int) typedArray.getDimension(R.styleable.QkLinearLayout_view_radius_RB, 0);
        if(allRadius > 0){
            setRadii(allRadius, allRadius, allRadius, allRadius);
        }else {
            setRadii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        }
        MethodBeat.o(3682);
    }


    /**
     * Returns the stored array itself, which QkViewHelper and BorderHelper read on every draw.
     */
    public float[] getRadii() {
        return radii;
    }

    void setRadii(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        // Both values of each pair get the same radius, so every corner is a circular arc.
        radii[0] = radii[1] = leftTopRadius;
        radii[2] = radii[3] = rightTopRadius;
        radii[4] = radii[5] = rightBottomRadius;
        radii[6] = radii[7] = leftBottomRadius;
    }
}
