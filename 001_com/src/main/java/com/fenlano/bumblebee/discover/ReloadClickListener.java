/*
 * Forwards each click on the error view's reload button to the fragment's onReloadClick, which
 * reruns the category load.
 */
package com.fenlano.bumblebee.discover;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ReloadClickListener implements View.OnClickListener {

  private final DiscoverContainerFragment fragment;

  ReloadClickListener(DiscoverContainerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    MethodBeat.i(835);
    fragment.onReloadClick(view);
    MethodBeat.o(835);
  }
}
