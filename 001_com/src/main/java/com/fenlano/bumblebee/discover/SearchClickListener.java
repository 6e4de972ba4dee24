/*
 * Forwards each click on the search bar to the fragment's onSearchClick, which opens music search
 * with the strip's current word.
 */
package com.fenlano.bumblebee.discover;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class SearchClickListener implements View.OnClickListener {

  private final DiscoverContainerFragment fragment;

  SearchClickListener(DiscoverContainerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    MethodBeat.i(834);
    fragment.onSearchClick(view);
    MethodBeat.o(834);
  }
}
