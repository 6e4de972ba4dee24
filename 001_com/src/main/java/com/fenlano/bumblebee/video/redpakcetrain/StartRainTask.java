/*
 * Runnable posted to the rain view that starts the rain timer and the falling packet threads.
 */
package com.fenlano.bumblebee.video.redpakcetrain;

final class StartRainTask implements Runnable {
  private final RedPacketRainActivity activity;

  StartRainTask(RedPacketRainActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.startRain();
  }
}
