/*
 * Wraps an Android ProgressDialog in a BaseDialog so that a loading spinner can be queued and
 * shown through PopManager. The static create methods build and configure one, then hand it to
 * PopManager.show. Nearly every setter, along with show, cancel, dismiss and isShowing, forwards
 * to the inner ProgressDialog. Dismissal of the inner dialog is routed back through
 * notifyDismissed to the inherited dismissHandler. compareWith sets the state of another queued
 * dialog according to its class and priority.
 */
package com.norvarel.open.biz.login.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.cydarex.pop.QKPageConfig;

public class LoadingDialog extends BaseDialog {

    /**
     * The inner dialog does all of the drawing. It is built in the constructor with the same
     * context and theme that are passed to the superclass.
     */
    private ProgressDialog progressDialog;
    /**
     * This bound listener is installed on the inner dialog by setOnDismissListener and forwards
     * each dismissal to notifyDismissed.
     */
    private DialogInterface.OnDismissListener dismissListener = this::notifyDismissed;

    public static LoadingDialog create(Context context, CharSequence title, CharSequence message,
                                       boolean isCircular, boolean isCancelable) {
        // Same as the full overload, with no cancel listener.
        return create(context, title, message, isCircular, isCancelable, null);
    }

    public static LoadingDialog create(Context context, CharSequence title, CharSequence message,
                                       boolean isCircular, boolean isCancelable, DialogInterface.OnCancelListener onCancelListener) {
        LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(isCircular);
        progressDialog.setCancelable(isCancelable);
        // The cancel listener goes straight onto the inner dialog, bypassing this wrapper.
        progressDialog.progressDialog.setOnCancelListener(onCancelListener);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        PopManager.show((Activity) context, progressDialog);
        return progressDialog;
    }

    public LoadingDialog(@NonNull Context context) {
        // Theme 0 is handed to both the superclass and the ProgressDialog. To Android dialogs, 0
        // means the default theme.
        this(context, 0);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        progressDialog = new ProgressDialog(context, themeResId);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressDialog.setIndeterminate(indeterminate);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        progressDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        progressDialog.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        progressDialog.setMessage(message);
    }

    @Override
    public void show() {
        progressDialog.show();
    }

    @Override
    public void cancel() {
        progressDialog.cancel();
    }

    @Override
    public void dismiss() {
        progressDialog.dismiss();
    }

    @Override
    public void hide() {
        // Unlike the other forwarding methods, this hides both this dialog's own window and the
        // inner one.
        super.hide();
        progressDialog.hide();
    }

    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The inner dialog always receives dismissListener, never the caller's listener, which is
        // only stored in dismissCallback. Passing null still installs dismissListener.
        progressDialog.setOnDismissListener(dismissListener);
        this.dismissCallback = listener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        progressDialog.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setCancelable(boolean flag) {
        progressDialog.setCancelable(flag);
    }

    @Override
    public DialogConstraintImp createDialog(Context context) {
        return null;
    }

    @Override
    public boolean canShowOn(QKPageConfig.PageInfo entity) {
        // Accepts every page.
        return true;
    }

    @Override
    public int getPageType() {
        return 1048577;
    }

    @Override
    public int getPriority() {
        // Priority 5 puts another LoadingDialog in the 3–5 band when a different dialog compares
        // against it.
        return 5;
    }

    @Override
    public int compareWith(DialogConstraintImp constraint) {
        // Returns 2 unless the other dialog's priority is Integer.MAX_VALUE, which returns 1. If
        // the other dialog is another LoadingDialog, it is set to state 3. Priorities 1 and 2 also
        // get state 3, while 3 to 5 get state 1. For example, a dialog of priority 4 ends in state
        // 1 and the result is 2. Any priority not listed, such as 0 or 7, leaves its state
        // untouched and returns 2.
        int result = 2;
        if (constraint.getClass().equals(this.getClass())) {
            constraint.setState(3);
            return result;
        }

        switch (constraint.getPriority()) {
            case 1:
            case 2:
                constraint.setState(3);
                break;

            case 3:
            case 4:
            case 5:
                constraint.setState(1);
                break;

            case Integer.MAX_VALUE:
                constraint.setState(2);
                result = 1;
                break;
        }
        return result;
    }

    private void notifyDismissed(DialogInterface dialog) {
        // Passes this wrapper rather than the inner dialog it receives, so the handler sees the
        // LoadingDialog itself.
        dismissHandler.onDismiss(this);
    }

}
