/*
 * Installs secondary dex files during attachBaseContext, then in onCreate starts the cold-start
 * scheduler, hooks cold-start reporting, initializes QBaseSdk and registers AppLifeBroker for
 * activity lifecycle callbacks. ColdStartReporter marks bracket each phase, so the launch mark
 * comes first and each recorded step follows the one before. App's static context is set before
 * onCreate runs, so code started from onCreate can use it.
 */
package com.norvarel.open.qbase;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.norvarel.framework.coldstart.coldqueue.ColdStartScheduler;
import com.norvarel.framework.coldstart.report.ColdStartReporter;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.applifecycle.AppLifeBroker;
import com.norvarel.open.qbase.core.QBaseSdk;
import com.norvarel.platform.log.Logger;
import com.lechuan.midu.booster.BoosterMultiDex;

public abstract class MultiDexApplication extends Application {

    public static final String TAG = MultiDexApplication.class.getSimpleName();

    protected static boolean debugMode;

    @Override
    protected void attachBaseContext (Context base) {
        // Marking the launch before super.attachBaseContext means every later elapsed record
        // measures from the earliest point the application sees.
        ColdStartReporter.markLaunchTime();
        super.attachBaseContext(base);
        ColdStartReporter.recordElapsed("attach_base_context");
        // API 19 and below use BoosterMultiDex and newer levels use the support MultiDex
        // installer; dex install must finish before classes in secondary dex files are loaded.
        if (Build.VERSION.SDK_INT <= 19) {
            BoosterMultiDex.install(base);
        } else {
            MultiDex.install(base);
        }
        App.setApplicationContext(this);
        ColdStartReporter.recordElapsed("multi_dex");
    }

    @Override
    public void onCreate () {
        ColdStartReporter.recordElapsed("between_attach_and_create");
        super.onCreate();
        ColdStartScheduler.start(this);
        ColdStartReporter.installMessageHook(this);
        initSdk(this);
        registerActivityLifecycleCallbacks(AppLifeBroker.getInstance());
    }

    private void initSdk(Application application) {
        QBaseSdk.init(application);
    }

    public static boolean isDebug() {
        return debugMode;
    }

    /**
     * Returns the first signing signature as a char string, or "error" if anything throws,
     * including when the signature array is empty.
     */
    public static String readSign (Context context) {
        String strSign = "";
        String PACKAGE_NAME = null;
        try {
            PACKAGE_NAME = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            strSign = packageInfo.signatures[0].toCharsString();
            Logger.info(TAG, "\u7b7e\u540d: " + strSign);
        } catch (Throwable e) {
            Logger.error(TAG, "\u51fa\u9519\u4e86:   " + e.toString());
            strSign = "error";
        }
        return strSign;
    }
}
