/*
 * Application subclass that opens SharedPrefs before the base application's onCreate runs. It also
 * supplies the base class with the app package name and an empty extra string.
 */
package com.fenlano.bumblebee.video.app;

import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommunityApplication extends BaseApplication {

    /**
     * Returns whatever BaseApplication.getInstance holds, typed as BaseApplication rather than as
     * this subclass.
     */
    public static BaseApplication getInstance() {
        MethodBeat.i(410);
        BaseApplication baseApplication = BaseApplication.getInstance();
        MethodBeat.o(410);
        return baseApplication;
    }

    @Override
    public void onCreate() {
        // The cold start reads the stored privacy choice, so the store opens first.
        SharedPrefs.init(this);
        super.onCreate();
    }

    @Override
    protected String getAppPackageName() {
        return "com.fenlano.bumblebee.video";
    }

    @Override
    protected String getAppExtra() {
        // The extra value handed to the base class is always the empty string.
        return "";
    }
}
