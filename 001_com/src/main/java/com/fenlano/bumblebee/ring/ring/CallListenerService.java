/*
 * Runs as a started Android service that watches the phone's call state. Each onStartCommand calls
 * startListening, which creates the CallStateListener and the TelephonyManager the first time and
 * then registers the listener for LISTEN_CALL_STATE. Both are kept in fields, so repeated starts
 * reuse the same listener object.
 */
package com.fenlano.bumblebee.ring.ring;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CallListenerService extends Service {

    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;
    private String TAG = "CallListenerService";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        MethodBeat.i(1117);
        Logger.error("CallListenerService onBind");
        MethodBeat.o(1117);
        // Returning null refuses binding, so the service works only when it is started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MethodBeat.i(1118);
        Logger.error("CallListenerService onStartCommand");
        startListening();
        MethodBeat.o(1118);
        // The value 1 is Service.START_STICKY, which asks the system to recreate the service after
        // killing it; that calls onStartCommand again and so calls startListening again.
        return 1;
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(1119);
        super.onDestroy();
        Logger.error("CallListenerService onDestroy");
        MethodBeat.o(1119);
    }

    private void startListening() {
        MethodBeat.i(1120);
        //自定义一个手机监听类，在里面编辑收到电话时的动作
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener(this);
        }
        //获取手机电话服务
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);//获取系统服务
        }
        //开始监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        MethodBeat.o(1120);
    }
}
