/*
 * Tracks which of two ColorStateLists a tab's text should use, keeping currentColor in step with
 * the selected flag.
 */
package com.fenlano.bumblebee.common.bottomtab;

import android.content.res.ColorStateList;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TabColorSelector {
    private ColorStateList normalColor;
    private ColorStateList selectedColor;

    private ColorStateList currentColor;

    private boolean selected;
    private boolean immersive;

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /**
     * Re-applying the stored selected flag refreshes currentColor, so colors and selection can be
     * set in any order.
     */
    public void setSelectedColor(ColorStateList selectedColor) {
        MethodBeat.i(2640);
        this.selectedColor = selectedColor;
        setSelected(selected);
        MethodBeat.o(2640);
    }

    public void setNormalColor(ColorStateList normalColor) {
        MethodBeat.i(2641);
        this.normalColor = normalColor;
        setSelected(selected);
        MethodBeat.o(2641);
    }

    public ColorStateList getCurrentColor() {
        return currentColor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Stays null until the color for the current state has been set.
        currentColor = this.selected ? selectedColor : normalColor;
    }
}
