package com.norvarel.open.qbase.user;

import android.provider.Settings;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.info.LoginDetails;
import com.norvarel.open.biz.login.info.LoginProvider;

/**
 * The signed-in account as the login module reads it, from UserSession. The phone falls back to
 * the number last typed on the login page, so one-tap login can offer it.
 */
@QkServiceDeclare(api = LoginDetails.class, singleton = true)
public class UserLoginDetails extends LoginRequestBase implements LoginProvider {

    @Override
    public String getWxAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getPhoneNumber() {
        String phone = UserSession.getUser().getTelephone();
        // Falls back to the number saved under "key_login_phone", and to "" when neither is
        // present.
        return TextUtils.isEmpty(phone) ? PreferenceUtil.getString(App.get(), "key_login_phone", "") : phone;
    }

    @Override
    public String getMaskedPhone() {
        String phone = getPhoneNumber();
        // Only 11-character numbers are masked: "13812345678" becomes "138****5678". Other lengths
        // are returned unchanged, and null stays null.
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    @Override
    public String getAvatarUrl() {
        return UserSession.getUser().getAvatar();
    }

    @Override
    public String getNickname() {
        return UserSession.getUser().getNickname();
    }

    @Override
    public String getSessionToken() {
        return UserSession.getToken();
    }

    @Override
    public String getRefreshToken() {
        return UserSession.getToken();
    }

    @Override
    public String getDeviceId() {
        // The Android ANDROID_ID, read fresh on each call; App.get() must already be set.
        return Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getLoginType() {
        // "" until a login type has been saved under "key_login_type".
        return PreferenceUtil.getString(App.get(), "key_login_type", "");
    }

    @Override
    public String getUserId() {
        return UserSession.getUid();
    }

    @Override
    public String getAccountId() {
        // Returns the same uid as getUserId.
        return UserSession.getUid();
    }
}
