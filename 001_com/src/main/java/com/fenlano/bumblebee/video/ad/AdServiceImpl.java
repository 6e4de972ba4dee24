/*
 * Registered as the AdActivityCallback service. showAd builds an EncourageAdDialog from the given
 * AdParams and shows it through PopManager.
 */
package com.fenlano.bumblebee.video.ad;

import android.app.Activity;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.AdActivityCallback;
import com.fenlano.bumblebee.common.ad.AdParams;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;

/**
 * 广告弹窗
 */
@QkServiceDeclare(api = AdActivityCallback.class)
public class AdServiceImpl implements AdActivityCallback {
  @Override
  public void showAd(Activity context, AdParams adParams) {
    MethodBeat.i(1385);
    // Skips the dialog for a null, finishing or destroyed activity, whose window can no longer
    // host it.
    if (context != null && !context.isFinishing() && !context.isDestroyed()) {
      EncourageAdDialog dialog = new EncourageAdDialog(context);
      dialog.setAdInfo(adParams);
      PopManager.show(context, dialog);
    }
    MethodBeat.o(1385);
  }
}
