/*
 * Forwards tab clicks from SmartTabLayout to FeedContainerFragment.selectTab, which handles the
 * switch itself and marks the following page-selection event to be skipped.
 */
package com.norvarel.feed.video.detail;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class TabSelectListener implements SmartTabLayout.OnTabClickListener {

    private final FeedContainerFragment fragment;

    TabSelectListener(FeedContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        MethodBeat.i(4778);
        fragment.selectTab(position);
        MethodBeat.o(4778);
    }
}
