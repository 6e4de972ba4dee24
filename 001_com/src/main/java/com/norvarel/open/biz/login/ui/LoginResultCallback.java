package com.norvarel.open.biz.login.ui;

/**
 * Result of a login or bind-phone page opened through LoginUiManager.
 */
public interface LoginResultCallback {
    void onResult(Object result);
}
