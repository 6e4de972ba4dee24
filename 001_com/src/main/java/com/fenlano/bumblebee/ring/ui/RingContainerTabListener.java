/*
 * Relays a tab click on a SmartTabLayout to the container fragment's selectTab, passing the
 * clicked tab position as received, so the fragment decides what selecting that tab does.
 */
package com.fenlano.bumblebee.ring.ui;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RingContainerTabListener implements SmartTabLayout.OnTabClickListener {

    private final RingContainerFragment fragment;

    RingContainerTabListener(RingContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        MethodBeat.i(2289);
        fragment.selectTab(position);
        MethodBeat.o(2289);
    }
}
