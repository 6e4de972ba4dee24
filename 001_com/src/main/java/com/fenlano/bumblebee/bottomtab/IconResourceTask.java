/*
 * A Runnable that TabButton.applyIconResource hands to ThreadUtils.execute, so that
 * applyLoadedIconResource fetches the icon URLs inside that call.
 */
package com.fenlano.bumblebee.bottomtab;

import com.fenlano.bumblebee.common.bottomtab.TabIconResource;

final class IconResourceTask implements Runnable {

  private final TabButton       tabButton;
  private final TabIconResource iconResource;

  IconResourceTask(TabButton tabButton, TabIconResource iconResource) {
    this.tabButton = tabButton;
    this.iconResource = iconResource;
  }

  @Override
  public void run() {
    tabButton.applyLoadedIconResource(iconResource);
  }
}
