package com.fenlano.bumblebee.ring.ring;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fenlano.bumblebee.common.util.DefaultDialerHelper;

/**
 * Call-state listener of CallListenerService: while a call rings it shows the saved ring video over
 * the system call screen (the app's own call screen plays it when the app is the default dialer),
 * and removes it once the call is answered or ends.
 */
public class CallStateListener extends PhoneStateListener {
    private final Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        // Only RINGING shows the view. IDLE and OFFHOOK (ended or answered) both hide it.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // As default dialer, the app's own call screen plays the video, so no overlay is added
            // here.
            if (!DefaultDialerHelper.isDefaultDialer(context)) {
                RingVideoViewManager.getInstance().showRingView(context, phoneNumber);
            }
        } else {
            RingVideoViewManager.getInstance().hideRingView();
        }
    }
}
