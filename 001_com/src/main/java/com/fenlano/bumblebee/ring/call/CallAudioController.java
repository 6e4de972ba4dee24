package com.fenlano.bumblebee.ring.call;

import android.telecom.InCallService;

import com.fenlano.bumblebee.ring.ring.TelecomAdapter;

/** Hands the bound in-call service to TelecomAdapter, which routes mute and speaker through it. */
public class CallAudioController {
    /**
     * Created eagerly. It keeps no state of its own; TelecomAdapter holds the service.
     */
    private static final CallAudioController INSTANCE = new CallAudioController();

    public static CallAudioController getInstance() {
        return INSTANCE;
    }

    public void setInCallService(InCallService service) {
        TelecomAdapter.getInstance().setInCallService(service);
    }

    /**
     * Passes null, so TelecomAdapter holds no service until setInCallService is called again.
     */
    public void clear() {
        TelecomAdapter.getInstance().setInCallService(null);
    }
}
