/*
 * A Runnable that TabButton.layoutTips posts to the BottomTabButton, to position the badge again
 * after the next layout.
 */
package com.fenlano.bumblebee.bottomtab;

final class TipsPositionTask implements Runnable {

  private final TabButton tabButton;

  TipsPositionTask(TabButton tabButton) {
    this.tabButton = tabButton;
  }

  @Override
  public void run() {
    this.tabButton.setTipsPosition();
  }
}
