/*
 * Fills a view's background along a supplied path, with either one solid color or a linear
 * gradient, and uses a separate color set while selected. The constructor reads plain, start and
 * end colors for both states, plus an orientation, from styled attributes. draw picks the list for
 * the current selection flag on every call and builds a new gradient from the bounds it is given,
 * so size changes take effect on the next draw. Each MethodBeat.i call is matched by MethodBeat.o
 * with the same number on every exit path, including early returns.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * view的背景
 */
public class GradientBackground {
    private Paint paint;
    private List<Integer> colors;
    private List<Integer> selectedColors;
    private int orientation = 0;
    private boolean selected = false;
    /**
     * Only used when selected with no selected colors: 0.7 gives (int) 178.5 = 178 as the paint
     * alpha.
     */
    float alpha = 0.7f;

    GradientBackground(TypedArray typedArray) {
        MethodBeat.i(3683);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        colors = new ArrayList<>();
        selectedColors = new ArrayList<>();

        // With no attributes both lists stay empty, so draw paints nothing until a setter is
        // called.
        if (typedArray == null) {
            MethodBeat.o(3683);
            return;
        }
        // A value of 0 counts as unset, so fully transparent black cannot be chosen through these
        // attributes, and a plain color wins over start and end colors.
        final int bgColor = typedArray.getColor(R.styleable.QkLinearLayout_view_bg, 0);
        final int startBgColor = typedArray.getColor(R.styleable.QkLinearLayout_view_start_bg, 0);
        final int endBgColor = typedArray.getColor(R.styleable.QkLinearLayout_view_end_bg, 0);
        final int selectBgColor = typedArray.getColor(R.styleable.QkLinearLayout_view_select_bg, 0);
        final int selectStartBgColor = typedArray.getColor(R.styleable.QkLinearLayout_view_select_start_bg, 0);
        final int selectEndBgColor = typedArray.getColor(R.styleable.QkLinearLayout_view_select_end_bg, 0);

        orientation = typedArray.getInt(R.styleable.QkLinearLayout_view_bg_orientation, orientation);

        if (bgColor != 0) {
            setColor(bgColor);
        } else if (startBgColor != 0 || endBgColor != 0) {
            setColors(startBgColor, endBgColor);
        }

        if (selectBgColor != 0) {
            setSelectedColor(selectBgColor);
        } else if(selectStartBgColor != 0 || selectEndBgColor != 0){
            setSelectedColors(selectStartBgColor, selectEndBgColor);
        }
        MethodBeat.o(3683);
    }

    public void draw(Canvas canvas, RectF bounds, Path path) {
        MethodBeat.i(3684);
        // An empty normal list suppresses drawing even when selected colors exist.
        if(!colors.isEmpty()){
            if(selected){
                if(selectedColors.isEmpty()){
                    // Selected without its own colors reuses the normal fill dimmed; alpha is set
                    // after setColor because setColor replaces the paint's alpha with the color's
                    // own.
                    paint.setShader(colors.size() > 1 ? createGradient(bounds, colors) : null);
                    paint.setColor(colors.get(0));
                    paint.setAlpha((int) (255*alpha));
                }else if(selectedColors.size() > 1){
                    paint.setShader(createGradient(bounds, selectedColors));
                }else {
                    paint.setShader(null);
                    paint.setColor(selectedColors.get(0));
                }
            }else {
                // The paint is shared across calls, so the dimmed alpha from the selected branch
                // must be undone here.
                paint.setAlpha(255);
                if(colors.size() > 1){
                    paint.setShader(createGradient(bounds, colors));
                }else {
                    paint.setShader(null);
                    paint.setColor(colors.get(0));
                }
            }

            canvas.drawPath(path, paint);
        }
        MethodBeat.o(3684);
    }

    /**
     * Coordinates start at 0,0 rather than bounds.left/top; a null positions array spreads colors
     * evenly and CLAMP repeats the end colors outside the line.
     */
    private Shader createGradient(RectF bounds, List<Integer> colors) {
        MethodBeat.i(3685);
        int[] colorsInt = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorsInt[i] = colors.get(i);
        }
        Shader shader;
        // 1 runs top to bottom, 2 top-left to bottom-right, 3 bottom-left to top-right, anything
        // else left to right.
        switch (orientation) {
            case 1:
                shader = new LinearGradient(bounds.width(), 0, bounds.width(),
                        bounds.height(), colorsInt, null, Shader.TileMode.CLAMP);
                break;
            case 2:
                shader = new LinearGradient(0, 0, bounds.width(), bounds.height(), colorsInt,
                        null, Shader.TileMode.CLAMP);
                break;
            case 3:
                shader = new LinearGradient(0, bounds.height(), bounds.width(), 0, colorsInt,
                        null, Shader.TileMode.CLAMP);
                break;
            default:
                shader = new LinearGradient(0, bounds.height(), bounds.width(), bounds.height(),
                        colorsInt, null, Shader.TileMode.CLAMP);
                break;
        }
        MethodBeat.o(3685);
        return shader;
    }

    boolean hasSelectedColors(){
        MethodBeat.i(3686);
        boolean hasColors = !selectedColors.isEmpty();
        MethodBeat.o(3686);
        return hasColors;
    }

    /**
     * Only stores the flag; nothing is redrawn until draw is next called.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    void setColor(int color){
        MethodBeat.i(3687);
        colors.clear();
        colors.add(color);
        MethodBeat.o(3687);
    }

    /**
     * Replaces the whole list; calling with no arguments empties it and stops all drawing.
     */
    void setColors(int... intColors){
        MethodBeat.i(3688);
        colors.clear();
        for(int color: intColors){
            colors.add(color);
        }
        MethodBeat.o(3688);
    }

    void setSelectedColor(int color){
        MethodBeat.i(3689);
        selectedColors.clear();
        selectedColors.add(color);
        MethodBeat.o(3689);
    }

    void setSelectedColors(int... intColors){
        MethodBeat.i(3690);
        selectedColors.clear();
        for(int color: intColors){
            selectedColors.add(color);
        }
        MethodBeat.o(3690);
    }

    void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
