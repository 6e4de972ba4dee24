/*
 * Forwards the reward ad dialog's dismissal to TimerManager.onAdDismissed, which starts the timer
 * again through onVideoStart; showAdDialog registers it.
 */
package com.fenlano.bumblebee.video.timer.manager;

import android.content.DialogInterface;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class TimerDismissListener implements DialogInterface.OnDismissListener {

  private final TimerManager timerManager;

  TimerDismissListener(TimerManager timerManager) {
    this.timerManager = timerManager;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    MethodBeat.i(2314);
    timerManager.onAdDismissed(dialog);
    MethodBeat.o(2314);
  }
}
