/*
 * Receives calls from the telecom framework as an InCallService and passes each added call to
 * TelecomAdapter, which the call screen reads. For every added call it registers a state callback,
 * reports an incoming or outgoing event, and either posts a notification (MIUI above version 10)
 * or starts PhoneCallActivity with the number. The callback releases the ringtone once the call is
 * active. On disconnect it also closes the call screen and releases the floating card.
 * onCallRemoved posts a notification and shows the card created for logged-in users.
 */
package com.fenlano.bumblebee.ring.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.telecom.InCallService;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.permission.AppVersion;
import com.fenlano.bumblebee.common.permission.RomUtils;
import com.fenlano.bumblebee.common.util.ActivityStack;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.ring.notification.CallNotificationManager;
import com.fenlano.bumblebee.ring.ring.RingtoneSetter;
import com.fenlano.bumblebee.ring.ring.TelecomAdapter;
import com.fenlano.bumblebee.ring.widgets.RingEndCallCardController;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {
    /**
     * Replaced on each onCallAdded while a user is logged in and never reset to null here, so it
     * may still hold the card from an earlier call.
     */
    private RingEndCallCardController floatingWindow;

    private String logTag = "PhoneCallService";

    /**
     * One instance, registered on every added call.
     */
    private Call.Callback callStateCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            MethodBeat.i(1207);

            super.onStateChanged(call, state);

            Logger.d(logTag, "onStateChanged state = " + state);

            switch (state) {
                case Call.STATE_ACTIVE:

                    // 通话中不需要放铃声
                    RingtoneSetter.getInstance().release();

                    break;
                case Call.STATE_DISCONNECTED:

                    // Finishes the activity on top of the app task only when it is the call
                    // screen. PhoneCallActivity instances are also removed from the stack
                    // in case they are not on top.
                    Activity taskTop = BaseApplication.getInstance().getTaskTop();
                    if (taskTop instanceof PhoneCallActivity) {
                        taskTop.finish();
                    }

                    RingtoneSetter.getInstance().release();
                    // Removes PhoneCallActivity instances even when they are not on top of the
                    // task.
                    ActivityStack.getInstance().removeActivities(PhoneCallActivity.class);
                    dismissFloatingWindow();

                    break;
            }

            MethodBeat.o(1207);
        }
    };

    public PhoneCallService() {
        MethodBeat.i(1208);
        MethodBeat.o(1208);
    }

    private void dismissFloatingWindow() {
        MethodBeat.i(1209);

        if (floatingWindow != null) {
            floatingWindow.release();
        }

        MethodBeat.o(1209);
    }

    @Override
    public void onCallAdded(Call call) {
        MethodBeat.i(1210);

        super.onCallAdded(call);

        // The service and the call are handed to the adapter first, because getCallState below and
        // the call screen both read the call from there.
        TelecomAdapter.getInstance().setInCallService(PhoneCallService.this);

        TelecomAdapter.getInstance().setCall(call);

        Logger.d(logTag, "onCallAdded state = " + call.getState());

        // 注册回调
        call.registerCallback(callStateCallback);

        if (call != null) {
            // 上报事件
            // 1. 来电
            // 2. 拨出电话
            int status = TelecomAdapter.getInstance().getCallState();
            if (status == Call.STATE_RINGING) {
                EventTracker.reportSimpleEvent("unkown", "incoming_call");
            } else if (status == Call.STATE_DIALING || status == Call.STATE_SELECT_PHONE_ACCOUNT) {
                EventTracker.reportSimpleEvent("unkown", "outgoing_call");
            }

            // 初始化电话
            Uri handle = call.getDetails().getHandle();
            // Fallback label used when the call has no handle.
            String tel = "未知号码";
            if (handle != null) {
                // For a tel: URI, the scheme-specific part is the dialed or calling number.
                tel = handle.getSchemeSpecificPart();
            }

            showCallNotification(tel);
        }

        // 来电提醒
        if (UserSession.isLoggedIn()) {
            floatingWindow = new RingEndCallCardController();
        }

        MethodBeat.o(1210);
    }

    private void launchCallActivity(String tel) {
        MethodBeat.i(1211);

        // 已经在电话页，不需要重复进入
        Activity activity = BaseApplication.getInstance().getTaskTop();
        // The instanceof test is also false for null, so any other top activity, or none, leads to
        // a launch.
        if (activity != null && activity instanceof PhoneCallActivity) {
            MethodBeat.o(1211);
            return;
        }

        Intent intent = new Intent(PhoneCallService.this, PhoneCallActivity.class);
        // NEW_TASK is required to start an activity from a Service context. REORDER_TO_FRONT
        // brings an existing instance forward instead of creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, tel);
        startActivity(intent);

        MethodBeat.o(1211);
    }

    private void showCallNotification(String tel) {
        MethodBeat.i(1212);

        Logger.d(logTag, "showNotifaction" + tel);

        int status = TelecomAdapter.getInstance().getCallState();

        // On MIUI with version above 10, only a notification is posted and the activity is not
        // launched from here.
        if (RomUtils.isMiui() && AppVersion.getVersion() > 10) {
            CallNotificationManager.getInstance().showIncomingCall(getNotificationText(status), tel);
        } else {
            launchCallActivity(tel);
        }

        MethodBeat.o(1212);
    }

    /**
     * Returns null for any state other than RINGING, DIALING or SELECT_PHONE_ACCOUNT.
     */
    private String getNotificationText(int status) {
        String content = null;
        switch (status) {
            case Call.STATE_RINGING:
                content = "来电话了";
                break;
            case Call.STATE_DIALING:
                content = "呼叫号码";
                break;
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                content = "呼叫号码";
                break;
        }
        return content;
    }

    @Override
    public void onCallRemoved(Call call) {
        MethodBeat.i(1213);

        super.onCallRemoved(call);

        Logger.d("PhoneCallService onCallRemoved call state = " + call.getState());

        // Posted on every removed call, whatever the final state; the card follows only when one
        // was created.
        CallNotificationManager.getInstance().showDemoNotification();
        if (floatingWindow != null) {
            floatingWindow.showCard();
        }

        MethodBeat.o(1213);
    }
}
