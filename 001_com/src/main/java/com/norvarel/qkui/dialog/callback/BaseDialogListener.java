package com.norvarel.qkui.dialog.callback;

/**
 * Lifecycle callbacks shared by every dialog listener; all are no-ops.
 */
public class BaseDialogListener {

    /**
     * Subclasses override only the callbacks they need; the rest stay empty.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    public void onDismiss() {
    }

    public void onCancel() {
    }
}
