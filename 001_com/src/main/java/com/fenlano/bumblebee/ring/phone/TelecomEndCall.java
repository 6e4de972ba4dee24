/*
 * Ends the current call with TelecomManager.endCall on API 28 and later and does nothing on older
 * versions. endCall needs the ANSWER_PHONE_CALLS permission, and any exception propagates to the
 * caller.
 */
package com.fenlano.bumblebee.ring.phone;

import android.content.Context;
import android.telecom.TelecomManager;

import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.listener.RingStateListener;

public class TelecomEndCall implements RingStateListener {

  @Override
  public void onRingStateChanged() {
    MethodBeat.i(1063);
    if (android.os.Build.VERSION.SDK_INT >= 28) {
      TelecomManager mTelecomManager = (TelecomManager) BaseApplication.getInstance().getSystemService(Context.TELECOM_SERVICE);
      if (mTelecomManager != null) {
        mTelecomManager.endCall();
      }
    }
    MethodBeat.o(1063);
  }
}
