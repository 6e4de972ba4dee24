/*
 * Contract for scrolling a positioned item list and querying item height and visibility.
 */
package com.fenlano.bumblebee.common.widgets;

public interface TabStateController {

    void setScrollOffset(int offset);

    void setScrollEnabled(boolean enabled);

    int measureItemHeight(int position);

    boolean isItemVisible(int position);

    void scrollToItem(int position);

}
