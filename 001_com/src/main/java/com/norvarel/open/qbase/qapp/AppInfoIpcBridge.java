/*
 * Answers cross-process queries for app and user data. It is an IPCBridge subclass installed as
 * the shared instance, and its callMajor picks a value by the minor key and returns it as a
 * string. Device identifiers come from InnoMain and JFIdentifierManager, and login data comes from
 * UserSession. The major name and args are not read.
 */
package com.norvarel.open.qbase.qapp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qu.open.ipc.IPCBridge;

public class AppInfoIpcBridge extends IPCBridge {

    private AppInfoIpcBridge(Context context) {
        super(context);
    }

    /**
     * sInstance is checked again inside the lock, so two threads that both saw null do not both
     * assign it. Once it is set, later calls do nothing, even when they pass a different context.
     */
    public static void ensureInstance(Context context) {
        if (sInstance == null) {
            synchronized (IPCBridge.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoIpcBridge(context);
                }
            }
        }
    }

    @Override
    protected String callMajor(String major, String minor, String args) {
        Application application = App.get();
        // Without an Application every key yields an empty string, the same value an unknown minor
        // key gets at the end.
        if (application == null) {
            return "";
        }

        if (TextUtils.equals("getTk", minor)) {
            return InnoMain.loadInfo(application);
        }

        if (TextUtils.equals("getTuid", minor)) {
            return InnoMain.loadTuid(application);
        }

        if (TextUtils.equals("getOaid", minor)) {
            return JFIdentifierManager.getInstance().getOaid();
        }

        if (TextUtils.equals("getToken", minor)) {
            return UserSession.getToken();
        }

        if (TextUtils.equals("getMemberId", minor)) {
            return UserSession.getUid();
        }

        if (TextUtils.equals("getTelephone", minor)) {
            return UserSession.getUser().getTelephone();
        }

        if (TextUtils.equals("getNickName", minor)) {
            return UserSession.getUser().getNickname();
        }

        if (TextUtils.equals("getAvatar", minor)) {
            return UserSession.getUser().getAvatar();
        }

        // Every reply crosses the bridge as a string, so the guest flag is encoded as "1" or "0".
        if (TextUtils.equals("isGuestMode", minor)) {
            return UserSession.getUser().isGuest() ? "1" : "0";
        }

        return "";
    }
}
