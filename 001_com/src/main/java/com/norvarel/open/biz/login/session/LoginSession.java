/*
 * Single shared holder of the current user's login fields, each one fetched on first need from a
 * service found through ServiceLocator and then cached in a field. accountId comes from
 * LoginProvider, and every other cached value comes from LoginDetails. isLoggedIn is the
 * exception: it is not cached and asks LoginDetails on each call. No method in this class resets
 * the cached fields, so a value stays once it has been stored.
 */
package com.norvarel.open.biz.login.session;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.biz.login.info.LoginDetails;
import com.norvarel.open.biz.login.info.LoginProvider;

public class LoginSession {

    private static LoginSession instance;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    private String accountId;
    private String phoneNumber;
    private String maskedPhone;
    private boolean loggedIn = false;  // 默认未登录
    private String avatarUrl;
    private String nickname;
    private String sessionToken;
    private String refreshToken;
    private String deviceId;
    private String loginType;
    private String userId;

    public String getAccountId() {
        // The check here is null, not empty. Once the lookup fails or returns an empty id, "" is
        // stored and never retried, unlike the other getters, which retry while their value is
        // empty.
        if (accountId == null) {
            LoginProvider provider = loadProvider();
            if (provider != null) {
                accountId = provider.getAccountId();
            }

            if (TextUtils.isEmpty(accountId)) {
                accountId = "";
            }
        }
        return accountId;
    }

    public String getPhoneNumber() {
        // While the value is null or empty, every call looks up LoginDetails again; the first
        // non-empty value sticks. The getters below follow the same pattern.
        if (TextUtils.isEmpty(phoneNumber)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                phoneNumber = details.getPhoneNumber();
            }
        }
        return phoneNumber;
    }

    public String getMaskedPhone() {
        if (TextUtils.isEmpty(maskedPhone)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                maskedPhone = details.getMaskedPhone();
            }
        }
        return maskedPhone;
    }

    public boolean isLoggedIn() {
        // Reads the live state on each call; a missing service gives false.
        LoginDetails details = loadDetails();
        return details != null ? details.isLoggedIn() : false;
    }


    public String getAvatarUrl() {
        if (TextUtils.isEmpty(avatarUrl)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                avatarUrl = details.getAvatarUrl();
            }
        }
        return avatarUrl;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                nickname = details.getNickname();
            }
        }
        return nickname;
    }

    public String getSessionToken() {
        if (TextUtils.isEmpty(sessionToken)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                sessionToken = details.getSessionToken();
            }
        }
        return sessionToken;
    }

    /**
     * A lookup exception is logged and turned into null, which the getters treat as an absent
     * service.
     */
    private LoginProvider loadProvider() {
        LoginProvider provider = null;
        try {
            provider = ServiceLocator.getService(LoginProvider.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    private LoginDetails loadDetails() {
        LoginDetails details = null;
        try {
            details = ServiceLocator.getService(LoginDetails.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    public String getRefreshToken() {
        if (TextUtils.isEmpty(refreshToken)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                refreshToken = details.getRefreshToken();
            }
        }
        return refreshToken;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                deviceId = details.getDeviceId();
            }
        }
        return deviceId;
    }

    public String getLoginType() {
        if (TextUtils.isEmpty(loginType)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                loginType = details.getLoginType();
            }
        }
        return loginType;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDetails details = loadDetails();
            if (details != null) {
                userId = details.getUserId();
            }
        }
        return userId;
    }
}
