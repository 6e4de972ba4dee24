package com.norvarel.cydarex.ad.taskcenter;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d;

/**
 * Forwards the refresh layout's refresh callback to the fragment's shell refresh.
 */
final class AdTaskRefreshListener implements d {

  private final AdTaskFragment fragment;

  private AdTaskRefreshListener(AdTaskFragment fragment) {
    this.fragment = fragment;
  }

  public static d create(AdTaskFragment fragment) {
    return new AdTaskRefreshListener(fragment);
  }


  @Override
  public void a(j refreshLayout) {
    // The pull gesture itself does not end the refresh; AdTaskFinishListener closes it later.
    fragment.refreshShellFragment();

  }
}
