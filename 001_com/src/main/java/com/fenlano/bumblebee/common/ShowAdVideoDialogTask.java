/*
 * Runnable that keeps an activity and its AdParams. When run, it hands both to
 * BumblebeeApi.showAdDialog.
 */
package com.fenlano.bumblebee.common;

import android.app.Activity;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.AdParams;

final class ShowAdVideoDialogTask implements Runnable {
  private final Activity activity;
  private final AdParams adCallback;

  ShowAdVideoDialogTask(Activity activity, AdParams adCallback) {
    this.activity = activity;
    this.adCallback = adCallback;
  }

  @Override public void run() {
    MethodBeat.i(11682);
    BumblebeeApi.showAdDialog(activity, adCallback);
    MethodBeat.o(11682);
  }
}
