/*
 * Fills a path with a solid colour or a linear gradient, switching while pressed to separate
 * selected colours or to a dimmed version of the normal ones. The constructor reads colours and
 * orientation from styled attributes; QkViewHelper then calls setPressed on touch or selection,
 * and calls draw each frame with the bounds and rounded path it built.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.norvarel.cydarex.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundHelper {

    /**
     * One entry means a solid fill and more than one a gradient; when empty, draw paints nothing.
     */
    private List<Integer> colors;
    private List<Integer> selectedColors;

    private int orientation = 0;
    private boolean pressed = false;
    /**
     * Pressed opacity factor, used only when there are no selected colours; QkViewHelper.setAlpha
     * replaces it only with values strictly between 0 and 1.
     */
    float alpha = 0.7f;

    private Paint paint = new Paint();


    BackgroundHelper(TypedArray typedArray) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        colors = new ArrayList<>();
        selectedColors = new ArrayList<>();

        // A colour of 0 counts as unset, so a solid colour wins over a gradient pair; if only one
        // end of a pair is given, the other stays 0, fully transparent, in the two-stop gradient.
        if (typedArray != null) {
            int color = typedArray.getColor(R.styleable.QkLinearLayout_view_bg, 0);

            int startColor = typedArray.getColor(R.styleable.QkLinearLayout_view_start_bg, 0);
            int endColor = typedArray.getColor(R.styleable.QkLinearLayout_view_end_bg, 0);

            int selectColor = typedArray.getColor(R.styleable.QkLinearLayout_view_select_bg, 0);
            int selectStartColor = typedArray.getColor(R.styleable.QkLinearLayout_view_select_start_bg, 0);
            int selectEndColor = typedArray.getColor(R.styleable.QkLinearLayout_view_select_end_bg, 0);
             orientation = typedArray.getInt(R.styleable.QkLinearLayout_view_bg_orientation, orientation);

            if (color != 0) {
                setColor(color);
            } else if (startColor != 0 || endColor != 0) {
                setColors(startColor, endColor);
            }

            if (selectColor != 0) {
                setSelectedColor(selectColor);
            } else if (selectStartColor != 0 || selectEndColor !=0) {
                setSelectedColors(selectStartColor,selectEndColor);

            }

        }
    }

    public void draw(Canvas canvas, RectF bounds, Path path) {
        // With no normal colours nothing is drawn, even when pressed colours exist.
        if (colors.isEmpty()) {
            return;
        }
        if (pressed) {
            if (selectedColors.isEmpty()) {
                // Without pressed colours the normal colours are drawn dimmed to alpha; e.g. 0.7
                // gives 178.
                paint.setShader(colors.size() > 1 ? createGradient(bounds, colors) : null);
                // setColor also overwrites alpha, so the dimming must come after it.
                paint.setColor(colors.get(0));
                paint.setAlpha((int) (255 * alpha));
            } else if(selectedColors.size()>1){
                paint.setShader(createGradient(bounds, selectedColors));
            } else{
                paint.setShader(null);
                paint.setColor(selectedColors.get(0));
            } 
        } else {
            // Paint alpha also scales a shader, so full opacity is restored after a dimmed pressed
            // frame.
            paint.setAlpha(255);
            if (colors.size() > 1) {
                paint.setShader(createGradient(bounds, colors));
            } else {
                paint.setShader(null);
                paint.setColor(colors.get(0));
            }

        }
        canvas.drawPath(path, paint);
    }
    /**
     * Built fresh on each call, with stops evenly spaced because positions are null; coordinates
     * start at 0,0, not at bounds.left and bounds.top.
     */
    private Shader createGradient(RectF bounds, List<Integer> list) {
        int[] colorsInt = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            colorsInt[i] = list.get(i);
        }
        LinearGradient gradient;
        switch (orientation) {
            // 1 runs top to bottom, 2 top-left to bottom-right, 3 bottom-left to top-right, and
            // any other value left to right.
            case 1:
                gradient = new LinearGradient(bounds.width(), 0, bounds.width(), bounds.height(), colorsInt, null, Shader.TileMode.CLAMP);
                break;
            case 2:
                gradient = new LinearGradient(0, 0, bounds.width(), bounds.height(), colorsInt, null, Shader.TileMode.CLAMP);
                break;
            case 3:
                gradient = new LinearGradient(0, bounds.height(), bounds.width(), 0, colorsInt, null, Shader.TileMode.CLAMP);
                break;
            default:
                gradient = new LinearGradient(0, bounds.height(), bounds.width(), bounds.height(), colorsInt, null, Shader.TileMode.CLAMP);
        }
        return gradient;
    }
    boolean hasSelectedColors() {
        return !selectedColors.isEmpty();
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * These setters only change state; the host view has to be redrawn to show the change.
     */
    void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    void setSelectedColor(int selectedColor) {
        this.selectedColors.clear();
        this.selectedColors.add(selectedColor);
    }

    void setSelectedColors(int... selectedColors) {
        this.selectedColors.clear();
        for (int color : selectedColors) {
            this.selectedColors.add(color);
        }
    }

    void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
