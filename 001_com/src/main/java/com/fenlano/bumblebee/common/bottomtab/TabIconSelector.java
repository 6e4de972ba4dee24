/*
 * Tracks which of two StateListDrawables a tab icon should show, with currentDrawable following
 * the selected flag the same way TabColorSelector handles colors.
 */
package com.fenlano.bumblebee.common.bottomtab;

import android.graphics.drawable.StateListDrawable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TabIconSelector {
    private StateListDrawable normalDrawable;
    private StateListDrawable selectedDrawable;

    private StateListDrawable currentDrawable;

    private boolean selected;
    private boolean immersive;

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /**
     * Calling setSelected with the stored flag recomputes currentDrawable, so a drawable set after
     * the selection changed still takes effect.
     */
    public void setSelectedDrawable(StateListDrawable selectedDrawable) {
        MethodBeat.i(2638);
        this.selectedDrawable = selectedDrawable;
        setSelected(selected);
        MethodBeat.o(2638);
    }

    public void setNormalDrawable(StateListDrawable normalDrawable) {
        MethodBeat.i(2639);
        this.normalDrawable = normalDrawable;
        setSelected(selected);
        MethodBeat.o(2639);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Null until the drawable for the current state is set; selected starts false, so the
        // normal drawable is the first one to become current.
        currentDrawable = this.selected ? selectedDrawable : normalDrawable;
    }

    public StateListDrawable getCurrentDrawable() {
        return currentDrawable;
    }
}
