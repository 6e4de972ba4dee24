/*
 * Passes the index of a tapped SmartTabLayout tab to the owning activity's setPendingPosition; the
 * listener only records the position and loads nothing itself.
 */
package com.fenlano.bumblebee.discover.music.list;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class TabSelectListener implements SmartTabLayout.OnTabClickListener {
    private final DiscoverSongListActivity activity;

    TabSelectListener(DiscoverSongListActivity activity) {
        this.activity = activity;
    }

    @Override public void onTabClicked(int position) {
        MethodBeat.i(852);
        activity.setPendingPosition(position);
        MethodBeat.o(852);
    }
}
