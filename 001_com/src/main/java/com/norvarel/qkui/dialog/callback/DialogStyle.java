package com.norvarel.qkui.dialog.callback;

/**
 * Hooks for reporting a dialog's show, hide, dismiss and cancel (the builder's "统计监听").
 */
public interface DialogStyle {

    /**
     * Implementers must supply all four hooks. BaseDialogListener has no-op bodies but does not
     * implement this interface.
     */
    void onShow();

    void onHide();

    void onDismiss();

    void onCancel();
}
