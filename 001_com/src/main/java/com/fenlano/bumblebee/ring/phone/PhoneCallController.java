/*
 * Picks, once at construction, one strategy to answer and one to end a call based on the device
 * and Android version, then runs them. onRingEvent answers through the chosen action and
 * onRingStateChanged ends through the chosen one. Each catches the strategy's exceptions, so a
 * failing strategy still lets the ring view hide and RingCallManager's state update afterward.
 */
package com.fenlano.bumblebee.ring.phone;

import android.os.Build;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.listener.RingCallManager;
import com.fenlano.bumblebee.ring.listener.RingEventListener;
import com.fenlano.bumblebee.ring.listener.RingStateListener;
import com.fenlano.bumblebee.ring.ring.RingVideoViewManager;

public class PhoneCallController implements RingEventListener, RingStateListener {

    private RingStateListener endAction;

    private RingEventListener callAction;

    public PhoneCallController() {
        MethodBeat.i(1065);
        initEndAction();
        initCallAction();
        MethodBeat.o(1065);
    }

    /**
     * The vendor check comes before the API level, so a supported device uses VendorEndCall even
     * on P or later.
     */
    private void initEndAction() {
        MethodBeat.i(1066);
        if (VendorEndCall.isSupportedDevice()) {
            endAction = new VendorEndCall();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            endAction = new TelecomEndCall();
        } else {
            endAction = new TelephonyEndCall();
        }
        MethodBeat.o(1066);
    }

    /**
     * Example: a non-Coolpad device on API 24 fails the O check and gets MediaSessionCallAction,
     * while API 19 falls through to the media-key action.
     */
    private void initCallAction() {
        MethodBeat.i(1067);
        if (CoolpadCallAction.isCoolpadDevice()) {
            callAction = new CoolpadCallAction();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callAction = new TelecomAnswerCall();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callAction = new MediaSessionCallAction();
        } else {
            callAction = new MediaKeyCallAction();
        }
        MethodBeat.o(1067);
    }

    @Override
    public void onRingEvent() {
        MethodBeat.i(1068);
        try {
            if (callAction != null) {
                callAction.onRingEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭来电铃声页面
        RingVideoViewManager.getInstance().hideRingView();
        //关闭通话中状态
        RingCallManager.getInstance().answerAllRingCalls();
        MethodBeat.o(1068);
    }

    @Override
    public void onRingStateChanged() {
        MethodBeat.i(1069);
        try {
            if (endAction != null) {
                endAction.onRingStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭通话中状态
        RingCallManager.getInstance().endAllRingCalls();
        //关闭来电铃声页面
        RingVideoViewManager.getInstance().hideRingView();
        MethodBeat.o(1069);
    }
}
