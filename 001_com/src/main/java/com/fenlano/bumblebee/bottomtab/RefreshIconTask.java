/*
 * A Runnable posted to the tab view's queue to reapply the icon background once network icons have
 * loaded.
 */
package com.fenlano.bumblebee.bottomtab;

final class RefreshIconTask implements Runnable {

  private final TabButton tabButton;

  RefreshIconTask(TabButton tabButton) {
    this.tabButton = tabButton;
  }

  @Override
  public void run() {
    tabButton.refreshIcon();
  }
}
