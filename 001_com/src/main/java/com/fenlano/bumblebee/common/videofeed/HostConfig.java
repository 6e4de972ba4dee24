/*
 * Supplies the values an IConfig consumer asks the host for: the application, user id, version
 * name and code, and package name, each read from BaseApplication, UserSession or AppInfo at call
 * time. Only ERROR messages reach the user, as a toast, and other message types are dropped.
 * Ability, debug and retry queries all answer false, handleCode and clear do nothing, and
 * getChannel returns null. Each traced method pairs a MethodBeat.i with a MethodBeat.o of the same
 * number before it returns.
 */
package com.fenlano.bumblebee.common.videofeed;

import android.app.Application;
import android.content.Context;

import com.norvarel.http.IConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.app.AppInfo;

public class HostConfig implements IConfig {

    @Override
    public Application getApplication() {
        MethodBeat.i(3369);
        BaseApplication baseApplication = BaseApplication.getInstance();
        MethodBeat.o(3369);
        return baseApplication;
    }

    @Override
    public boolean hasAbility(int abilityCode) {
        return false;
    }

    @Override
    public boolean isDebug(Context context) {
        return false;
    }

    @Override
    public void showMessage(String content, Type type) {
        MethodBeat.i(3370);
        if (type == Type.ERROR) {
            QkToast.show(BaseApplication.getInstance(), content);
        }
        MethodBeat.o(3370);
    }

    @Override
    public void handleCode(int i) {

    }

    @Override
    public String getUserId() {
        MethodBeat.i(3371);
        // Logged-out users get an empty string here, while VideoFeedConfig.getUserId reports "0"
        // for the same case.
        String s = UserSession.isLoggedIn() ? UserSession.getUid() : "";
        MethodBeat.o(3371);
        return s;
    }

    @Override
    public String getVersionName() {
        MethodBeat.i(3372);
        String s = AppInfo.getVersionName();
        MethodBeat.o(3372);
        return s;
    }

    @Override
    public int getVersionCode() {
        MethodBeat.i(3373);
        // 10000 is kept when the version string won't parse: a value such as "abc", or null, makes
        // Integer.parseInt throw NumberFormatException, which is printed and leaves 10000.
        int defaultVersionCode = 10000;
        try {
            defaultVersionCode = Integer.parseInt(AppInfo.getVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        MethodBeat.o(3373);
        return defaultVersionCode;
    }

    @Override
    public boolean shouldRetry(int i) {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public String getProductId() {
        return "39";
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getPackageName() {
        MethodBeat.i(3374);
        String s = BaseApplication.getInstance().getPackageName();
        MethodBeat.o(3374);
        return s;
    }
}
