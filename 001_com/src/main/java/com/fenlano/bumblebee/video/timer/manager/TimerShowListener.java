/*
 * Forwards the reward ad dialog's show event to TimerManager.onAdShown, which pauses the countdown
 * while the ad is on screen.
 */
package com.fenlano.bumblebee.video.timer.manager;

import android.content.DialogInterface;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class TimerShowListener implements DialogInterface.OnShowListener {

  private final TimerManager timerManager;

  TimerShowListener(TimerManager timerManager) {
    this.timerManager = timerManager;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    MethodBeat.i(2315);
    timerManager.onAdShown(dialog);
    MethodBeat.o(2315);
  }
}
