/*
 * Created by the fragment's field initialiser; each tapped position goes to onTabClick, which
 * reports the click and selects that page before the pager's own page event.
 */
package com.fenlano.bumblebee.discover;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class TabClickListener implements SmartTabLayout.OnTabClickListener {

  private final DiscoverContainerFragment fragment;

  TabClickListener(DiscoverContainerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onTabClicked(int position) {
    MethodBeat.i(833);
    fragment.onTabClick(position);
    MethodBeat.o(833);
  }
}
