/*
 * Answers the ringing call through TelecomManager.acceptRingingCall on Android O and later and
 * does nothing below O.
 */
package com.fenlano.bumblebee.ring.phone;

import android.content.Context;
import android.telecom.TelecomManager;

import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.listener.RingEventListener;
import com.fenlano.bumblebee.ring.ring.RingVideoViewManager;

public class TelecomAnswerCall implements RingEventListener {

    @Override
    public void onRingEvent() {
        MethodBeat.i(1062);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                TelecomManager mTelecomManager = (TelecomManager) BaseApplication.getInstance().getSystemService(Context.TELECOM_SERVICE);
                mTelecomManager.acceptRingingCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
            RingVideoViewManager.getInstance().hideRingView();
        }
        MethodBeat.o(1062);
    }

}
