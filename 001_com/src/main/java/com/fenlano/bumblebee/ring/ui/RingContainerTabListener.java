package com.fenlano.bumblebee.ring.ui;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Tab-click callback. It forwards the tapped tab's position to the container fragment.
 */
final class RingContainerTabListener implements SmartTabLayout.d {

    private final RingContainerFragment fragment;

    RingContainerTabListener(RingContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position) {
        MethodBeat.i(2289);
        // position is whatever index the tab layout reports.
        fragment.selectTab(position);
        MethodBeat.o(2289);
    }
}
