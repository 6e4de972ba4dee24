/*
 * Forwards the end of the pre-roll countdown view to the activity, which then starts the rain
 * timer and the falling packets.
 */
package com.fenlano.bumblebee.video.redpakcetrain;

import com.fenlano.bumblebee.video.redpakcetrain.widgets.RedPacketRainCountDownView;

final class CountDownFinishHandler implements RedPacketRainCountDownView.OnFinishListener {
  private final RedPacketRainActivity activity;

  CountDownFinishHandler(RedPacketRainActivity activity) {
    this.activity = activity;
  }

  @Override public void onFinish() {
    activity.onCountDownFinished();
  }
}
