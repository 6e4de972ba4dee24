/*
 * Receives telecom in-call callbacks from the system and forwards them to the InCallPresenter
 * singleton, logging most of them through CallLogger. Binding sets up shared state: the presenter
 * gets the application context, the CallList singleton and the bind intent, and this service is
 * registered with CallAudioController. Unbinding clears both and stops the presenter. Android
 * binds the service before it delivers call callbacks, so the presenter is already configured when
 * onCallAdded and the other callbacks forward to it.
 */
package com.fenlano.bumblebee.ring.call;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 查询正在通话的控制类。 这个类是从系统进行回调的。可以进行相关的控制 监听相关操作
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class InCallServiceImp extends InCallService {

    private String logTag = "InCallServiceImp ";

    /**
     * Holds the intent from the latest onBind, which is also handed to the presenter.
     */
    Intent intent;

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        MethodBeat.i(1031);
        super.onCallAudioStateChanged(audioState);
        MethodBeat.o(1031);
    }

    @Override
    public void onBringToForeground(boolean showDialpad) {
        MethodBeat.i(1032);
        CallLogger.log(logTag + "onCallAdded onBringToForeground");
        InCallPresenter.getInstance().onBringToForeground(showDialpad);
        MethodBeat.o(1032);
    }

    @Override
    public void onCallAdded(Call call) {
        MethodBeat.i(1033);
        try {
            // Reading the number is wrapped so that a call without details or a handle only loses
            // this log line; the forwarding below still runs.
            CallLogger.log(logTag + "onCallAdded callid = " + call.getDetails().getHandle().getSchemeSpecificPart());
        } catch (Exception e) {
        }
        InCallPresenter.getInstance().onCallAdded(call);
        MethodBeat.o(1033);
    }

    @Override
    public void onCallRemoved(Call call) {
        MethodBeat.i(1034);
        CallLogger.log(logTag + "onCallRemoved callid = " + call);
        InCallPresenter.getInstance().onCallRemoved(call);
        MethodBeat.o(1034);
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        MethodBeat.i(1035);
        InCallPresenter.getInstance().onCanAddCallChanged(canAddCall);
        MethodBeat.o(1035);
    }


    @Override
    public IBinder onBind(Intent intent) {
        MethodBeat.i(1036);
        CallLogger.log(logTag + "onBind");
        this.intent = intent;
        // Context and call list are set before super.onBind returns the binder, because the system
        // starts delivering calls through that binder.
        InCallPresenter.getInstance().setContext(getApplicationContext(), CallList.getInstance());
        InCallPresenter.getInstance().setIntent(this.intent);

        CallAudioController.getInstance().setInCallService(this);
        IBinder binder = super.onBind(intent);
        MethodBeat.o(1036);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MethodBeat.i(1037);
        CallLogger.log(logTag + "onUnbind");
        // Teardown runs roughly in reverse of onBind: the audio controller is cleared first, then
        // the presenter state is cleared and the presenter is stopped.
        CallAudioController.getInstance().clear();
        InCallPresenter.getInstance().clear();
        InCallPresenter.getInstance().stop();
        MethodBeat.o(1037);
        // Returning false tells Android not to call onRebind, so every later bind goes through
        // onBind and repeats the setup.
        return false;
    }
}
