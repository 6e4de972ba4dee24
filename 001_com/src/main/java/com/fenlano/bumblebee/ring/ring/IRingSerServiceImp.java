/*
 * Implements TaskPopupController as a framework-declared service and passes popup events on to the
 * RingSetManager singleton. showTaskDialog hands the activity and ring details to the manager and
 * marks it showing. showTaskDialogWithExtra first checks its inputs and the activity, then either
 * takes that same path or shows a RingSetAdDialog through PopManager. setVisible acts only on
 * hiding.
 */
package com.fenlano.bumblebee.ring.ring;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.ring.widgets.RingSetAdDialog;

@QkServiceDeclare(api = TaskPopupController.class)
public class IRingSerServiceImp implements TaskPopupController {

    @Override
    public void setVisible(boolean visible) {
        MethodBeat.i(1122);

        // Becoming visible needs no action. On hide, a queued reset takes priority over the normal
        // onHide.
        if (!visible)
        {
            if (RingSetManager.getInstance().pendingReset)
            {
                // The flag is cleared before reset so the queued reset runs once and later hides
                // fall through to onHide.
                RingSetManager.getInstance().pendingReset = false;
                RingSetManager.getInstance().reset();
            } else
            {
                RingSetManager.getInstance().onHide();
            }
        }

        MethodBeat.o(1122);
    }

    @Override
    public void showTaskDialog(Activity activity, String ringName, String name, String setType, String path) {
        MethodBeat.i(1123);

        RingSetManager.getInstance().setActivity(activity);
        RingSetManager.getInstance().setRingInfo(ringName, name, setType, path, 0);
        RingSetManager.getInstance().setShowing(true);

        MethodBeat.o(1123);
    }

    @Override
    public void showTaskDialogWithExtra(Activity activity, String ringName, String name, String setType, String path, String ad, String day) {
        MethodBeat.i(1124);

        // Without a set type or an ad value nothing is shown. Each early return repeats
        // MethodBeat.o with 1124, so every exit matches the MethodBeat.i call.
        if (TextUtils.isEmpty(setType) || TextUtils.isEmpty(ad))
        {
            MethodBeat.o(1124);

            return;
        }

        // A dialog shown on a destroyed or finishing activity would fail, so those cases also
        // return without touching the manager.
        if (activity == null || activity.isDestroyed() || activity.isFinishing())
        {
            MethodBeat.o(1124);

            return;
        }
        if (AccountHelper.isAdPureEnabled()) {
            showTaskDialog(activity, path, ad, name, day);
            MethodBeat.o(1124);
        } else {
            RingSetManager.getInstance().setActivity(activity);
            RingSetManager.getInstance().setShowing(true);
            RingSetAdDialog dialog = new RingSetAdDialog(activity);
            dialog.setRingName(ringName);
            dialog.setRingParams(setType, path, ad, name);
            PopManager.show(activity, dialog);
            MethodBeat.o(1124);
        }
    }

    @Override
    public void dismiss() {
        MethodBeat.i(1125);

        // Status 1 is recorded before reset, so reset sees the dismissed state; a running download keeps its status 2.
        RingSetManager.getInstance().setStatus(1);
        RingSetManager.getInstance().reset();

        MethodBeat.o(1125);
    }
}
