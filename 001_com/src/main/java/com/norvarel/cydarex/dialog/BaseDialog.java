package com.norvarel.cydarex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.cydarex.pop.QKPageConfig;

/**
 * Dialog shown through PopManager. Its dismissal is reported to PopManager (so that waiting
 * pop-ups follow), then to the close listener and to the listener set by setOnDismissListener.
 * The constraint methods default to: any page, lowest rank, show at once.
 */
public class BaseDialog extends Dialog implements DialogConstraintImp {
    protected DialogInterface.OnDismissListener dismissCallback;
    protected final DialogInterface.OnDismissListener dismissHandler = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            PopManager.getInstance().onDismissed(BaseDialog.this);
            if (closeListener != null) {
                // getOwnerActivity is null when the dialog was not created on an activity.
                closeListener.onClose(getOwnerActivity(), BaseDialog.this);
            }
            if (dismissCallback != null) {
                dismissCallback.onDismiss(dialog);
            }
        }
    };
    /** The activity the dialog was created on, when its context is one. */
    protected Activity activity;
    private OnCloseListener closeListener;
    private int state;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // This goes to super because the override below only stores the caller's listener, which
        // keeps this handler in place so PopManager always hears of the dismissal.
        super.setOnDismissListener(dismissHandler);
        if (context instanceof Activity) {
            activity = (Activity) context;
            setOwnerActivity(activity);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // This does not replace the internal handler. The listener runs after PopManager and the
        // close listener. Only one listener is kept, so a new call replaces the previous one.
        dismissCallback = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public DialogConstraintImp createDialog(Context context) {
        return null;
    }

    @Override
    public boolean canShowOn(QKPageConfig.PageInfo page) {
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getMaxShowCount() {
        // There is no cap on how often the dialog shows.
        return Integer.MAX_VALUE;
    }

    /** The kind of page the dialog belongs to; 0 when it does not say. */
    public int getPageType() {
        return 0;
    }

    @Override
    public int compareWith(DialogConstraintImp other) {
        // The dialog always asks to show at once, whatever the other dialog is.
        return SHOW_NOW;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }
}
