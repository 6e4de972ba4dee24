/*
 * Delayed runnable that dismisses the loading dialog and then shows the result card on the
 * activity.
 */
package com.fenlano.bumblebee.video.redpakcetrain;

final class RefreshCardTask implements Runnable {
  private final RedPacketRainActivity activity;

  RefreshCardTask(RedPacketRainActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.retryCardDialog();
  }
}
