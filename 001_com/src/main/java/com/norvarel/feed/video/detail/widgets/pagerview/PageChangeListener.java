package com.norvarel.feed.video.detail.widgets.pagerview;

import android.view.View;

public interface PageChangeListener {

    /**
     * Called with a page position and its scroll offset in pixels.
     *
     */
    void onPageScrolled(int position, int positionOffsetPixels);

    /**
     * Called when a new page becomes selected.
     *
     */
    void onPageSelected(int position);

    /**
     * Called after a fling moves to another page.
     *
     */
    void onFlingToOtherPage();

    /**
     * Called with a page position and its view.
     *
     * @param position new position
     */
    void onPageViewChanged(int position, View child);
}
