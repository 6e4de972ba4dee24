/*
 * Bridges the refresh layout's pull event to AdTaskFragment.refreshShellFragment. Completion comes
 * back later through AdTaskFinishListener, not through this class.
 */
package com.norvarel.cydarex.ad.taskcenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

final class AdTaskRefreshListener implements OnRefreshListener {

  private final AdTaskFragment fragment;

  private AdTaskRefreshListener(AdTaskFragment fragment) {
    this.fragment = fragment;
  }

  public static OnRefreshListener create(AdTaskFragment fragment) {
    return new AdTaskRefreshListener(fragment);
  }


  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // The layout argument is ignored; the fragment's own layout is closed later, when the shell
    // finishes.
    fragment.refreshShellFragment();

  }
}
