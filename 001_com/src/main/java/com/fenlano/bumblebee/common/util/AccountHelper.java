/*
 * Static helpers read the signed-in user from UserSession, send the user to the login page through
 * a custom-scheme intent, and run a token login whose success stores the returned user and posts a
 * LoginEvent. The getters fall back to fixed defaults when UserSession has no user, so callers
 * need no null check of their own. The remaining methods answer foreground and background
 * questions, pass on version strings from EnvConfig and read one stored flag. Every method pairs
 * MethodBeat.i and MethodBeat.o with one number on each return path, so a new early return needs
 * its own MethodBeat.o call.
 */
package com.fenlano.bumblebee.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.filter.UrlFilter;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 登录工具类
 */

public class AccountHelper {
    /**
     * Returned by getAvatarUrl only when there is no user; a signed-in user's avatar is returned
     * as stored, even when it is empty.
     */
    private static final String DEFAULT_AVATAR_URL = "https://static.example/png/ic_avatar_default.png";
    /**
     * Base URI of the login page; launchLoginPage appends its query parameters to it through
     * CommonHelper.appendParams.
     */
    private static final String MIDACCOUNT_NODULE_SCHEMA = "midaccount://com.fenlano.bumblebee";

    public static String getNickname() {
        MethodBeat.i(3199);
        // An empty string, not null, when nobody is signed in; getUserPhone follows the same rule.
        String nickname = UserSession.getUser() == null ? "" : UserSession.getUser().getNickname();
        MethodBeat.o(3199);
        return nickname;
    }

    public static String getAvatarUrl() {
        MethodBeat.i(3200);
        String avatar_url = UserSession.getUser() == null ? DEFAULT_AVATAR_URL : UserSession.getUser().getAvatar();
        MethodBeat.o(3200);
        return avatar_url;
    }

    public static String getUserPhone() {
        MethodBeat.i(3201);
        String phone = UserSession.getUser() == null ? "" : UserSession.getUser().getTelephone();
        MethodBeat.o(3201);
        return phone;
    }

    public static boolean isGuest() {
        MethodBeat.i(3202);
        // A missing user counts as not a guest, so this is false before anyone signs in.
        if (UserSession.getUser() != null && UserSession.getUser().isGuest()) {
            MethodBeat.o(3202);
            return true;
        }
        MethodBeat.o(3202);
        return false;
    }

    /**
     * The result means the login page was started: true only for a non-null context while the
     * session is not logged in, and false for a null context or an existing login.
     */
    public static boolean tryLogin(Context context) {
        MethodBeat.i(3203);
        if (context == null) {
            MethodBeat.o(3203);
            return false;
        }

        // This uses UserSession.isLoggedIn(), not this class's isGuest(), so the guest check
        // plays no part here.
        if (!UserSession.isLoggedIn()) {
            launchLoginPage(context);
            MethodBeat.o(3203);
            return true;
        }

        MethodBeat.o(3203);
        return false;
    }

    public static void launchLoginPage(Context context) {
        MethodBeat.i(3204);
        if (context == null) {
            MethodBeat.o(3204);
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        // "new_persion" is "1" when UrlFilter trusts "switch_user_login" and "0" otherwise, while
        // "default_way" is always "wechat_login"; for example, when the switch is trusted the URI
        // carries default_way=wechat_login and new_persion=1.
        boolean switchLoginGuide = ServiceLocator.getService(UrlFilter.class).isTrusted("switch_user_login");
        params.put("default_way", "wechat_login");
        if (switchLoginGuide) {
            params.put("new_persion", "1");
        } else {
            params.put("new_persion", "0");
        }
        try {
            // The context argument is only null-checked, because the page is started through
            // App.get(); FLAG_ACTIVITY_NEW_TASK is added for that start, and any failure, such as
            // no handler for the scheme, is printed and swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonHelper.appendParams(MIDACCOUNT_NODULE_SCHEMA, params)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(3204);
    }

    public static void login(Context context, LoginListener listener) {
        MethodBeat.i(3205);
        if (context == null) {
            MethodBeat.o(3205);
            return;
        }
        // Sends the stored session token, and each callback is forwarded to the listener when
        // there is one; with a null listener a success still updates the session.
        LoginService.getInstance().requestLogin(context, UserSession.getToken(), new LoginCallback() {
            @Override
            public void onSuccess(Object o) {
                MethodBeat.i(3198);
                // The result is cast to ApiResponse2 and its data to UserModel, so the login
                // service must deliver those types.
                handleSuccess((ApiResponse2) o);
                MethodBeat.o(3198);
            }

            @Override
            public void onFailure(Throwable e) {
                MethodBeat.i(3196);
                if (listener != null) {
                    listener.onFailure();
                }
                MethodBeat.o(3196);
            }

            @Override
            public void onCancel() {
                MethodBeat.i(3197);
                if (listener != null) {
                    listener.onCancel();
                }
                MethodBeat.o(3197);
            }


            // The session takes the returned user, then a LoginEvent with code 2 is posted before
            // the listener hears of success.
            public void handleSuccess(ApiResponse2 response) {
                MethodBeat.i(3195);
                UserSession.setUser((UserModel) response.data);
                EventBus.getDefault().post(new LoginEvent(2));
                if (listener != null) {
                    listener.onSuccess();
                }
                MethodBeat.o(3195);
            }
        });
        MethodBeat.o(3205);
    }

    /**
     * Receives the outcome of login(); onSuccess runs only after the session already holds the new
     * user and the LoginEvent has been posted.
     */
    public interface LoginListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    public static boolean isAppInBackground(Context context) {
        MethodBeat.i(3206);
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested, and the app counts as in the background when that
            // task's top activity belongs to another package. An empty task list or any exception,
            // a null context included, gives false.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (!taskList.isEmpty()) {
                ComponentName topActivity = taskList.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    MethodBeat.o(3206);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(3206);
        return false;
    }

    public static String getVersionCode() {
        MethodBeat.i(3207);
        String code = EnvConfig.getVersionCode();
        MethodBeat.o(3207);
        return code;
    }

    public static String getVersionName() {
        MethodBeat.i(3208);
        String name = EnvConfig.getVersionName();
        MethodBeat.o(3208);
        return name;
    }

    public static boolean isAdPureEnabled() {
        MethodBeat.i(3209);
        boolean adPure = SharedPrefs.getInstance().getBoolean("key_is_ad_pure");
        MethodBeat.o(3209);
        return adPure;
    }

    public static boolean isAppForeground() {
        MethodBeat.i(3210);
        // A top activity that is a BaseActivity settles the answer at once, and any other top
        // activity defers to AndroidProcesses' check of this process; no application instance or
        // no top activity gives false.
        if (BaseApplication.getInstance() != null) {
            Activity topActivity = BaseApplication.getInstance().getTaskTop();
            if (topActivity != null) {
                if (topActivity instanceof BaseActivity) {
                    MethodBeat.o(3210);
                    return true;
                } else {
                    boolean foreground = com.jaredrummler.android.processes.AndroidProcesses.isMyProcessInTheForeground();
                    MethodBeat.o(3210);
                    return foreground;
                }
            }
        }
        MethodBeat.o(3210);
        return false;
    }
}
