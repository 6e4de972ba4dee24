package com.norvarel.open.qbase.qapp;

import android.app.Application;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.user.UserSession;

/**
 * The app's device and user values, read in this process (AppInfoIpcBridge serves the same values
 * to other processes).
 */
public class AppUserInfo {

    /**
     * Returns "" rather than calling the SDK while App.get() has no Application yet.
     */
    public static String getTk() {
        Application application = App.get();
        return application == null ? "" : InnoMain.loadInfo(application);
    }

    /**
     * Same rule as getTk: "" until the Application is available.
     */
    public static String getTuid() {
        Application application = App.get();
        return application == null ? "" : InnoMain.loadTuid(application);
    }

    public static String getOaid() {
        return JFIdentifierManager.getInstance().getOaid();
    }

    public static String getToken() {
        return UserSession.getToken();
    }

    public static String getMemberId() {
        return UserSession.getUid();
    }

    /**
     * Reads the live session on each call, so a logout or switch of account shows at once.
     */
    public static String getMobile() {
        return UserSession.getUser().getTelephone();
    }

    public static String getNickname() {
        return UserSession.getUser().getNickname();
    }

    public static String getAvatar() {
        return UserSession.getUser().getAvatar();
    }

    public static boolean isGuestMode() {
        return UserSession.getUser().isGuest();
    }
}
