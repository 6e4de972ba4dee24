package com.norvarel.open.biz.login.ui.base;

import android.content.Context;

/**
 * "Loading" dialog shown while a login request runs.
 */
public class LoginNetNoticeDialog extends LoadingDialog {
    public LoginNetNoticeDialog(Context context) {
        super(context);
        setMessage("加载中...");
        // Not cancelable, so the back key cannot dismiss it while the request runs.
        setCancelable(false);
    }
}
