package com.norvarel.open.biz.login.ui;

import android.content.Context;

/**
 * Opens the login page for links and pages that only need it shown.
 */
public class LoginUiHelper {
    /**
     * Shows the login page with no result callback.
     */
    public static void openLogin(Context context) {
        LoginUiManager.getInstance().startLogin(context);
    }
}
