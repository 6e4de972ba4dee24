package com.norvarel.open.biz.login.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.event.FinishLoginEvent;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login module's settings for this app (ways, look) and its link to the app's account
 * store: a login is saved in UserSession and announced with LoginEvent(1).
 */
public class LoginConfig {
    /**
     * get, getInstance, getProvider and getUiConfig all return this one instance.
     */
    private static final LoginConfig INSTANCE = new LoginConfig();

    public static LoginConfig get() {
        return INSTANCE;
    }

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    public static LoginConfig getProvider() {
        return INSTANCE;
    }

    public static LoginConfig getUiConfig() {
        return INSTANCE;
    }

    /** The pages of the login screen, in LoginPagerAdapter.LOGIN_WAYS order. */
    public static List<String> getLoginWays() {
        // A new list on each call, so callers may change it. The adapter uses only its size, so
        // these three make pages 0 to 2.
        return new ArrayList<>(Arrays.asList("tel_login", "account_login", "wechat_login"));
    }

    public static List<String> getExtraLoginWays() {
        return new ArrayList<>(Arrays.asList("fast_login"));
    }

    public static boolean isDebug() {
        // True only for a debuggable build.
        return (App.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void showToast(Context context, String text) {
        // A null context or empty text shows nothing; the application context keeps the toast from
        // holding the page.
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showErrorToast(Context context, Throwable throwable) {
        // The throwable must not be null; an empty message falls back to the generic text.
        showToast(context, TextUtils.isEmpty(throwable.getMessage()) ? "登录失败，请稍后重试" : throwable.getMessage());
    }

    public static void showError(Context context, LoginApiException e) {
        showErrorToast(context, e);
    }

    // The account store.

    public UserModel getUserModel() {
        return UserSession.getUser();
    }

    public void saveUserModel(Context context, UserModel userModel) {
        UserSession.setUser(userModel);
    }

    /** Tells the app about the login and closes the login page. */
    public void notifyLoginSuccess(Context context, String loginType, String from) {
        // LoginEvent(1) is posted before FinishLoginEvent, so the app hears of the login before
        // the page closes.
        EventBus.getDefault().post(new LoginEvent(1));
        EventBus.getDefault().post(new FinishLoginEvent());
    }

    public void onAccountFrozen(Activity activity) {
        Router.build("/personal/contact_us").go(activity);
    }

    /** Hidden entry (title tapped six times): shows the account and the server in use. */
    public void openQlab(Context context) {
        // The host reads "" when the system property is not set.
        showToast(context, "uid: " + UserSession.getUid() + "\nhost: " + System.getProperty("bumblebee.host", ""));
    }

    public void onRequestComplete(Context context) {
        // Nothing to refresh here: the app reads the account from UserSession when it needs it.
    }

    // The look of the login pages (0 / null: the module's own).

    public int getThemeColor() {
        return 0;
    }

    public List<String> getLoginTypes() {
        return Arrays.asList("wechat_login", "account_login");
    }

    public int getButtonBackgroundRes() {
        return 0;
    }

    public int getCursorDrawableRes() {
        return 0;
    }

    public int getButtonTextRes() {
        return 0;
    }

    public int getHideTitleFlag() {
        return 0;
    }

    public int getAppIconRes() {
        return 0;
    }

    public int getImageRes() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public View getNewPersonHeader() {
        return null;
    }

    public int getCloseIcon() {
        return 0;
    }

    public boolean isCloseIconLeft() {
        return false;
    }

    public int getHeaderBackground() {
        return 0;
    }
}
