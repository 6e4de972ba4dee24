/*
 * Ends the pull-to-refresh animation of an AdTaskFragment once its shell fragment reports a
 * refresh done. It reads the fragment's package-private refreshLayout to do so.
 */
package com.norvarel.cydarex.ad.taskcenter;

import com.elvenor.advlib.ui.front.TaskCenterRefreshListener;

final class AdTaskFinishListener implements TaskCenterRefreshListener {

  private final AdTaskFragment fragment;

  private AdTaskFinishListener(AdTaskFragment fragment) {
    this.fragment = fragment;
  }

  public static TaskCenterRefreshListener create(AdTaskFragment fragment) {
    return new AdTaskFinishListener(fragment);
  }

  @Override
  public void onRefreshFinish() {
    // Only an opening layout is closed, so a refresh started without the animation leaves the
    // layout untouched.
    if (fragment.refreshLayout != null && fragment.refreshLayout.getState().isOpening) {
      fragment.refreshLayout.finishRefresh();
    }
  }
}
