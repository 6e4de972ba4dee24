package com.fenlano.bumblebee.ring.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;

import com.fenlano.bumblebee.ring.ring.TelecomAdapter;
import com.fenlano.bumblebee.ring.ui.PhoneCallActivity;

/**
 * Keeps InCallServiceImp's calls in the CallList, makes the newest one TelecomAdapter's call and
 * opens the call screen for it.
 */
public class InCallPresenter {
    private static final InCallPresenter INSTANCE = new InCallPresenter();
    private Context context;
    private CallList callList;
    private Intent intent;
    private boolean canAddCall;

    public static InCallPresenter getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context, CallList callList) {
        this.context = context;
        this.callList = callList;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * setContext must come first, or callList is null here. The call joins the list before it
     * becomes TelecomAdapter's call and before the screen opens.
     */
    public void onCallAdded(Call call) {
        callList.add(call);
        TelecomAdapter.getInstance().setCall(call);
        showCallScreen(call);
    }

    public void onCallRemoved(Call call) {
        callList.remove(call);
        // The newest remaining call takes over. With no call left, TelecomAdapter gets null.
        TelecomAdapter.getInstance().setCall(callList.getLast());
    }

    public void onBringToForeground(boolean showDialpad) {
        // callList is null after stop(), and then nothing is shown.
        Call call = callList == null ? null : callList.getLast();
        if (call != null) {
            showCallScreen(call);
        }
    }

    public void onCanAddCallChanged(boolean canAddCall) {
        this.canAddCall = canAddCall;
    }

    private void showCallScreen(Call call) {
        // Before setContext or after stop() there is no context, so no screen opens.
        if (context == null) {
            return;
        }
        Uri handle = call.getDetails() == null ? null : call.getDetails().getHandle();
        Intent screen = new Intent(context, PhoneCallActivity.class);
        // REORDER_TO_FRONT brings an open call screen forward instead of stacking another.
        // NEW_TASK is needed when the context is not an activity.
        screen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The handle's scheme-specific part, e.g. "tel:12345" gives "12345". A fixed text goes out
        // when the call has no handle.
        screen.putExtra(Intent.EXTRA_PHONE_NUMBER, handle == null ? "未知号码" : handle.getSchemeSpecificPart());
        context.startActivity(screen);
    }

    /**
     * Must run before stop(). Once callList is null, the list can no longer be emptied from here.
     */
    public void clear() {
        if (callList != null) {
            callList.clear();
        }
        TelecomAdapter.getInstance().clear();
    }

    /**
     * Only drops references. Any calls still held stay in the CallList.
     */
    public void stop() {
        context = null;
        callList = null;
        intent = null;
    }
}
