package com.norvarel.framework.ui.popupwindow;

/**
 * Shape of a bubble: corner radius (px), arrow side (1 left, 2 top, 3 right, 4 bottom), arrow
 * place along that side (0 start, 1 centre, 2 end) and the arrow's distance from the start or end
 * edge (px).
 */
public class BubbleBean {
    /**
     * BubbleImageView reads these fields directly. Unset values are 0: square corners, no arrow,
     * arrow at the start.
     */
    int roundCorner;
    int arrowPosition;
    int arrowIndex;
    int arrowMargin;

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public void setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    public void setArrowIndex(int arrowIndex) {
        this.arrowIndex = arrowIndex;
    }

    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin = arrowMargin;
    }
}
