/*
 * Lets StickyLinearLayoutManager query the sticky settings, scroll offset and adapter, and tells
 * the host when the header is attached or detached.
 */
package com.fenlano.bumblebee.discover.widgets;

public interface StickyHeaderHost {
    boolean isStickyEnabled();

    int getBaseLineMarin();

    int getScollY();

    void attachStickyHeader();

    void detachStickyHeader();

    StickyAdapter getAdapter();
}
