package com.norvarel.open.averse.callback;

/**
 * Answer of the permission pre-explanation dialog.
 */
public interface PermissionCallback {

    /**
     * Called when the user accepts the explanation; style is passed on as the dialog gives it.
     */
    void onAgree(int style);

    /**
     * Called when the user refuses; no style comes with a refusal.
     */
    void onDisagree();
}
