package com.fenlano.bumblebee.bottomtab;

/**
 * Posted so the badge position is set again after the parent's next layout pass.
 */
final class TipsPositionTask implements Runnable {

  private final TabButton tabButton;
  private final float x;
  private final float y;

  TipsPositionTask(TabButton tabButton, float x, float y) {
    this.tabButton = tabButton;
    this.x = x;
    this.y = y;
  }

  @Override
  public void run() {
    this.tabButton.setTipsPosition(x, y);
  }
}
