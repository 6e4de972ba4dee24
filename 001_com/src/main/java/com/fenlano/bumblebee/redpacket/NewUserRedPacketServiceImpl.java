/*
 * Runs the new-user red packet flow on the current top activity. requestRedPacket asks the
 * presenter for the status, and onCheckResult opens the claim dialog when has is false. The
 * dialog's confirm button claims the packet through the presenter. showMessageDialog then replaces
 * that dialog with a result dialog whose button opens the main screen on its task tab. The class
 * is the presenter's attached view; requestRedPacket, showRedPacketDialog and claimRedPacket each
 * start with shouldAbort, which also refreshes the shared activity reference.
 */
package com.fenlano.bumblebee.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.widgets.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * 领取新手红包实现类
 */

@QkServiceDeclare(
        api = NewUserRedPacketService.class,
        singleton = false
)
public class NewUserRedPacketServiceImpl implements RedPacketContract.RedPacketView, NewUserRedPacketService {
    /**
     * Created on first use by initPresenter and kept for later calls.
     */
    RedPacketPresenter presenter;
    RedPacketDialog dialog;
    /**
     * Weak, so this object does not keep a finished activity alive; only shouldAbort assigns it.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void requestRedPacket() {
        MethodBeat.i(3090);
        // Every return is preceded by MethodBeat.o with the id passed to MethodBeat.i, so each
        // enter call is matched.
        if (shouldAbort()) {
            MethodBeat.o(3090);
            return;
        }

        initPresenter();
        presenter.checkRedPacketStatus();
        MethodBeat.o(3090);
    }

    private void initPresenter() {
        MethodBeat.i(3091);
        if (presenter == null) presenter = new RedPacketPresenter();
        if (!presenter.isViewAttached()) presenter.attachView(this);
        // initialize runs on every call, not only when the presenter is first created.
        presenter.initialize();
        MethodBeat.o(3091);
    }

    public void showRedPacketDialog() {
        MethodBeat.i(3092);
        if (shouldAbort()) {
            MethodBeat.o(3092);
            return;
        }

        // An existing dialog is reused, including one left by showMessageDialog, so result mode is
        // switched back off each time.
        if (dialog == null) dialog = new RedPacketDialog(activityRef.get());
        dialog.setResultMode(false);

        dialog.setDialogListener(new CommonDialog.DialogListener() {
            @Override
            public void onNegativeClick(CommonDialog dialog) {

            }

            @Override
            public void onPositiveClick(CommonDialog dialog) {
                MethodBeat.i(3107);
                // Without a connection only the toast is shown and the dialog stays open; no claim
                // is sent.
                if (!NetworkUtil.isNetworkConnected(BaseApplication.getInstance())) {
                    QkToast.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.net_error_text));
                    MethodBeat.o(3107);
                    return;
                }

                // claimRedPacket repeats the activity and login checks, since either may have
                // changed while the dialog was open.
                claimRedPacket();
                MethodBeat.o(3107);

            }

            @Override
            public void onCloseClick(CommonDialog dialog) {

            }
        });

        showPopDialog();
        MethodBeat.o(3092);
    }

    private boolean shouldAbort() {
        MethodBeat.i(3093);
        Activity activity = BaseApplication.getInstance().getTaskTop();
        if (activity == null || activity.isFinishing()) {
            MethodBeat.o(3093);
            return true;
        }

        // The reference is refreshed before the login check, so a logged-out call still records
        // the current activity.
        activityRef = new WeakReference<>(activity);

        if (!UserSession.isLoggedIn()) {
            MethodBeat.o(3093);
            return true;
        }
        MethodBeat.o(3093);
        return false;
    }

    public void claimRedPacket() {
        MethodBeat.i(3094);
        if (shouldAbort()) {
            MethodBeat.o(3094);
            return;
        }
        initPresenter();
        presenter.receiveRedPacket();
        MethodBeat.o(3094);
    }

    private void showPopDialog() {
        MethodBeat.i(3095);
        if (dialog != null) PopManager.show(activityRef.get(), dialog);
        MethodBeat.o(3095);
    }

    @Override
    public void showMessageDialog(String message) {
        MethodBeat.i(3096);
        // No login check runs here; it only needs the activity saved by an earlier shouldAbort.
        if (activityRef == null || activityRef.get() == null) {
            MethodBeat.o(3096);
            return;
        }

        // Only one dialog is held: the old one is dismissed and the field now points at the new
        // result dialog.
        if (dialog != null) dialog.dismiss();
        dialog = new RedPacketDialog(activityRef.get());
        dialog.setResultMode(true);
        dialog.setMessage(message);
        dialog.setDialogListener(new CommonDialog.DialogListener() {
            @Override
            public void onNegativeClick(CommonDialog dialog) {

            }

            @Override
            public void onPositiveClick(CommonDialog dialog) {
                MethodBeat.i(3114);
                dialog.dismiss();
                openMainTab();
                MethodBeat.o(3114);
            }

            @Override
            public void onCloseClick(CommonDialog dialog) {

            }
        });
        PopManager.show(activityRef.get(), dialog);
        MethodBeat.o(3096);
    }

    private void openMainTab() {
        MethodBeat.i(3097);
        Bundle bundle = new Bundle();
        bundle.putString("key_main_tab", "task");
        // CLEAR_TOP with SINGLE_TOP brings an existing main activity forward, closing the
        // activities above it, and hands it the new intent instead of creating another instance.
        Router.build("qkan://app/main_activity").addFlags
                (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).with(bundle).go(BaseApplication.getInstance());
        MethodBeat.o(3097);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String message) {

    }

    @Override
    public void showExceptionView(String message) {
        MethodBeat.i(3099);
        QkToast.show(BaseApplication.getInstance(), message);
        MethodBeat.o(3099);
    }

    @Override
    public void onCheckResult(boolean has) {
        MethodBeat.i(3098);
        // The claim dialog appears only when the packet has not been received and the saved
        // activity still exists.
        if (!has && activityRef != null && activityRef.get() != null) {
            showRedPacketDialog();
        }
        MethodBeat.o(3098);
    }

}
