/*
 * Event carrying a collapsed or expanded mode, set by the constructor and tested by two
 * predicates.
 */
package com.fenlano.bumblebee.video.detail.model;

public class DetailStateEvent {

    //收起状态
    public static final int STATE_COLLAPSING = 1;

    //展开状态
    public static final int STATE_EXPANDING = 2;

    public int mode = STATE_EXPANDING;

    public DetailStateEvent(int mode) {
        this.mode = mode;
    }

    /**
     * Any mode other than 1 or 2 makes both predicates false.
     */
    public boolean isExpanded() {
        return mode == STATE_EXPANDING;
    }

    public boolean isCollapsed() {
        return mode == STATE_COLLAPSING;
    }

}
