/*
 * Opens the login and phone-binding screens and routes their results back to stored callbacks. The
 * startLogin variants all end in startLoginWithCallback, which keeps a non-null callback in
 * bindCallback and opens JFLoginActivity with the request's params or an empty Bundle.
 * startBindTelWithCallback keeps its callback in loginCallback and opens JFBindTelActivity with
 * code 1. dispatchResult picks the callback by request code: 1 reaches loginCallback and 2 reaches
 * bindCallback. fetchLoginInfo wraps the LoginService request so that LoginConfig is told when it
 * completes.
 */
package com.norvarel.open.biz.login.ui;

import android.content.Context;

import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.biz.login.ui.activity.JFBindTelActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.base.LoginRequest2;
import com.norvarel.open.biz.login.ui.util.LoginConfig;

/**
 * 登录模块路由接口
 */
public class LoginUiManager {

    /**
     * Set by startBindTelWithCallback and used for request code 1.
     */
    private LoginResultCallback loginCallback;
    /**
     * Set by startLoginWithCallback and used for request code 2.
     */
    private LoginResultCallback bindCallback;

    private static LoginUiManager instance;


    public static LoginUiManager getInstance() {
        if (instance == null) {
            instance = new LoginUiManager();
        }
        return instance;
    }
    /**
     * Any other request code finds no callback and the result is dropped. The callbacks stay
     * stored after dispatch, so a later result with the same code reaches the same callback again.
     */
    public void dispatchResult(int requestCode, Object resultCode) {
        LoginResultCallback callback = null;
        switch (requestCode) {
            case 1:
                callback = loginCallback;
                break;
            case 2:
                callback = bindCallback;
                break;
        }
            if (callback != null) {
                callback.onResult(resultCode);
            }
    }

    /**
     * 启动登录页
     */
    public void startLogin(Context context) {
        startLoginWithRequest(context, null);
    }

    /**
     * 启动登录页并配置样式
     */
    public void startLoginWithRequest(Context context, LoginRequest2 request) {
        startLoginWithCallback(context, request, null);

    }

    /**
     * 需要回调时使用
     */
    public void startLoginWithCallback(Context context, LoginRequest2 request, LoginResultCallback callback) {
        // A null callback keeps any earlier bindCallback, so a plain startLogin can still send its
        // result to a previous caller.
        if (callback!=null) {
            bindCallback = callback;
        }
        if (request != null) {
            JFLoginActivity.start(context, request.getParams());
        } else {
            JFLoginActivity.start(context, new android.os.Bundle());
        }
    }

    /**
     * 启动登录页并配置样式
     */
    public void startLoginForResult(Context context, LoginResultCallback callback, LoginRequest2 request) {
        // Code 2 is the one dispatchResult maps to bindCallback. With a null request no code is
        // set, but the callback is still stored.
        if (request != null) {
            request.setRequestCode(2);
        }
        startLoginWithCallback(context, request, callback);
    }

    /**
     * 启动手机登录页
     */
    public static void openBindTel(Context context) {
        JFBindTelActivity.start(context);
    }


    /**
     * 启动手机登录页
     */
    public void startBindTelWithCallback(Context context, LoginResultCallback callback) {
        loginCallback = callback;
        // Code 1 is the one dispatchResult maps to loginCallback.
        JFBindTelActivity.start(context, 1);
    }

    /**
     * 拉取登录信息
     */
    public static void fetchLoginInfo(final Context context, String OAuthCode, final LoginCallback<ApiResponse2> callback) {
      // onRequestComplete runs before the caller's callback on success and on failure, but not on
      // cancel.
      LoginService.getInstance().requestLoginInfo(context, OAuthCode, new LoginCallback<ApiResponse2>() {
          @Override
          public void onSuccess(ApiResponse2 data) {
              LoginConfig.getInstance().onRequestComplete(context);
              if (callback != null) {
                  callback.onSuccess(data);
              }
          }

            @Override
            public void onFailure(Throwable cause) {
                LoginConfig.getInstance().onRequestComplete(context);
                if (callback != null) {
                    callback.onFailure(cause);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

    }
}
