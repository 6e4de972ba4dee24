/*
 * Adapts an ActionCallback to the LoginResultCallback that the login screen expects, and forwards
 * each result to H5AppBridge.onLoginResult together with the wrapped callback.
 */
package com.norvarel.open.qbase.qapp;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.open.biz.login.ui.LoginResultCallback;

final class LoginCallbackWrapper implements LoginResultCallback {

    private final ActionCallback callback;

    /**
     * The constructor is private, so instances come only from create, which H5AppBridge.login
     * calls.
     */
    private LoginCallbackWrapper(ActionCallback callback) {
        this.callback = callback;
    }

    public static LoginResultCallback create(ActionCallback callback) {
        return new LoginCallbackWrapper(callback);
    }

    @Override
    public void onResult(Object result) {
        H5AppBridge.onLoginResult(callback, result);
    }
}
