/*
 * Holds the current telecom Call and the InCallService in one main-thread singleton and routes
 * call controls through them. Outside code sets them with setCall and setInCallService. Answer,
 * disconnect, account selection and the state and address queries act on the call, while mute and
 * audio route go through the service. Every call-based method does nothing or returns -1 or null
 * while no call is set. clear drops only the call and keeps the service.
 */
package com.fenlano.bumblebee.ring.ring;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.PhoneAccountHandle;
import android.telecom.VideoProfile;

import androidx.annotation.RequiresApi;

import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 23)
public final class TelecomAdapter {
    private static TelecomAdapter instance;
    private Call call;
    private InCallService inCallService;

    private List<Object> calls;

    private TelecomAdapter() {
        MethodBeat.i(1168);
        calls = new ArrayList<>();
        MethodBeat.o(1168);
    }

    @MainThread public static TelecomAdapter getInstance() {
        MethodBeat.i(1169);
        // Access is limited to the main thread, which lets the unsynchronized lazy creation below
        // build only one instance. Any other thread gets an IllegalStateException.
        if (!Looper.getMainLooper().isCurrentThread()) {
            IllegalStateException illegalStateException = new IllegalStateException();
            MethodBeat.o(1169);
            throw illegalStateException;
        }
        if (instance == null) {
            instance = new TelecomAdapter();
        }

        TelecomAdapter telecomAdapter = instance;
        MethodBeat.o(1169);
        return telecomAdapter;
    }

    public void clear() {
        call = null;
    }

    public void setInCallService(InCallService service) {
        inCallService = service;
    }

    public void registerCallback(Call.Callback callback) {
        MethodBeat.i(1170);
        // A callback registered before setCall is dropped rather than queued, so callers must set
        // the call first.
        if (call != null) {
            call.registerCallback(callback);
        }
        MethodBeat.o(1170);
    }

    public void setCall(Call newCall) {
        call = newCall;
    }

    public void setMuted(boolean muted) {
        MethodBeat.i(1171);
        // Muting and audio routing belong to the InCallService rather than the Call, so without a
        // service the request is only logged.
        if (inCallService != null) {
            inCallService.setMuted(muted);
        } else {
            Logger.error("TelecomAdapter.mute", "mInCallService is null");
        }
        MethodBeat.o(1171);
    }

    public void setAudioRoute(int route) {
        MethodBeat.i(1172);
        if (inCallService != null) {
            inCallService.setAudioRoute(route);
        } else {
            Logger.error("TelecomAdapter.setAudioRoute", "mInCallService is null");
        }
        MethodBeat.o(1172);
    }

    public void answerCall() {
        MethodBeat.i(1173);
        if (call != null) {
            // Answers with an audio-only video profile, so the call is taken without video.
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
        MethodBeat.o(1173);
    }

    public int getCallState() {
        MethodBeat.i(1174);
        if (call != null) {
            int state = call.getState();
            MethodBeat.o(1174);
            return state;
        }
        MethodBeat.o(1174);
        // The value -1 stands for no call held.
        return -1;
    }

    /** The accounts the system offers a call that waits for one (SELECT_PHONE_ACCOUNT). */
    public ArrayList<PhoneAccountHandle> getPhoneAccounts() {
        Bundle extras = call == null ? null : call.getDetails().getIntentExtras();
        return extras == null ? null : extras.<PhoneAccountHandle>getParcelableArrayList(Call.AVAILABLE_PHONE_ACCOUNTS);
    }

    public void phoneAccountSelected(PhoneAccountHandle handle) {
        if (call != null) {
            // Passing false keeps the chosen account from becoming the default for later calls.
            call.phoneAccountSelected(handle, false);
        }
    }

    public void disconnect() {
        MethodBeat.i(1175);
        if (call != null) {
            call.disconnect();
        }
        MethodBeat.o(1175);
    }

    /**
     * 获取电话号码
     */
    public String getCallAddress() {
        MethodBeat.i(1176);
        if (call != null) {
            Call.Details detail = call.getDetails();
            if (detail != null) {
                Uri handle = detail.getHandle();
                if (handle != null) {
                    // The scheme-specific part drops the scheme; for example, a handle of tel:123
                    // yields 123.
                    String schemeSpecificPart = handle.getSchemeSpecificPart();
                    MethodBeat.o(1176);
                    return schemeSpecificPart;
                }
            }
        }

        MethodBeat.o(1176);
        return null;
    }

}
