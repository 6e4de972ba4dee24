/*
 * Reports whether vertical scrolling is possible in a direction, plus current velocity.
 */
package com.fenlano.bumblebee.common.widgets;

public interface VerticalScrollable {

    boolean canScrollVertically(int direction);

    int getCurrVelocity();

}
