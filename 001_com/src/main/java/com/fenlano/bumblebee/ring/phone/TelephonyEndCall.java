/*
 * Ends the current call below API 28 by reaching the telephony service binder through reflection
 * and invoking its endCall method.
 */
package com.fenlano.bumblebee.ring.phone;

import android.content.Context;
import android.os.IBinder;

import com.android.internal.telephony.ITelephony;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.listener.RingStateListener;
import com.fenlano.bumblebee.ring.ring.RingVideoViewManager;

import java.lang.reflect.Method;

public class TelephonyEndCall implements RingStateListener {

    @Override
    public void onRingStateChanged() {
        MethodBeat.i(1064);
        try {
            Context app = BaseApplication.getInstance();
            // ServiceManager is a hidden platform class, so it is loaded by name and its static
            // getService is invoked with a null receiver.
            Method method = app.getClassLoader().loadClass("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
            IBinder binder = (IBinder) method.invoke(null, new Object[]{Context.TELEPHONY_SERVICE});
            ITelephony phone = ITelephony.Stub.asInterface(binder);
            // endCall is also invoked reflectively on the proxy rather than called directly.
            phone.getClass().getMethod("endCall").invoke(phone);
        } catch (Exception e) {
            //reflection exception, Class not found exception, Nosuchmethod exception, Invocation ex. etc
            e.printStackTrace();
            // Any failure along this chain hides the ring view, so the screen does not stay up
            // after the end attempt.
            RingVideoViewManager.getInstance().hideRingView();
        }
        MethodBeat.o(1064);
    }
}
