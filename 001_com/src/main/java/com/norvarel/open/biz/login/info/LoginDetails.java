package com.norvarel.open.biz.login.info;

import com.norvarel.open.biz.login.callback.LoginCallback;

import java.util.Map;

/**
 * What the host app gives the login module: the signed-in account and the HTTP transport
 * (request delivers the body text to the callback).
 */
public interface LoginDetails {

    String getExtraInfo();

    boolean isTestEnv();

    /**
     * method is "GET" or "POST". The callback gets the raw body as a String, or a failure or
     * cancel.
     */
    void request(String url, Map<String, String> params, String method, LoginCallback callback);

    String getWxAppId();

    String getPhoneNumber();

    String getMaskedPhone();

    boolean isLoggedIn();

    String getAvatarUrl();

    String getNickname();

    String getSessionToken();

    String getRefreshToken();

    /**
     * Added to every LoginService request that has no device param.
     */
    String getDeviceId();

    String getLoginType();

    String getUserId();
}
