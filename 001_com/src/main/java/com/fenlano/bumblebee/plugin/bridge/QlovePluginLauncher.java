/*
 * Starts the Qlove plugin framework in the main process and forwards host events to the plugin
 * afterwards. init2 first initialises PluginFMK, and only when that returns true does it create
 * the QLoveBridgeImpl, initialise Qlove, register LoginRelay on the default EventBus, start the
 * framework, set the plugin manager's device id and check the plugin. After that, LoginEvent posts
 * reach the plugin through LoginRelay. showContent hosts the plugin's fragment, while login,
 * logout and startWechatPay call the plugin through the CallHandle handler. Any Throwable during
 * init is caught and printed, so app startup continues.
 */
package com.fenlano.bumblebee.plugin.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.log.ReportCallback;
import com.norvarel.cydarex.plugin.utils.PluginLog;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdk.Qlove;
import com.valrotor.live.sdk.deps.PluginFMK;
import com.valrotor.live.sdk.pages.qlove.QloveContentFragment;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginInterface;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;
import com.fenlano.bumblebee.plugin.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class QlovePluginLauncher {

    /**
     * A single shared subscriber, which lets the isRegistered check in init2 stop repeated init2
     * calls from registering it twice.
     */
    private static final LoginRelay LOGIN_RELAY = new LoginRelay();

    /** Hands the host's login and logout (LoginEvent) to the plugin once it is loaded. */
    public static class LoginRelay {
        @Subscribe
        public void onLoginEvent(LoginEvent event) {
            // Events that arrive before the plugin has loaded are dropped. The current session
            // state, not the event's content, decides between login and logout.
            if (!Qlove.ins().pluginLoaded()) {
                return;
            }
            if (UserSession.isLoggedIn()) {
                // The session uid and token are passed as untagKey and tagKey.
                login(UserSession.getUid(), UserSession.getToken());
            } else {
                logout();
            }
        }
    }


    @Deprecated
    private static void preparePlugin(Context context, boolean isDebug) {
    }

    public static void init2(final Application application, boolean isDebug) {
        MethodBeat.i(2459);
        // Other processes return at once, so setup happens only in the main process.
        if (!ProcessUtil.isMainProcess(application)) {
            MethodBeat.o(2459);
            return;
        }

        try {
            preparePlugin(application, true);
            Log.d("QloveDemo", "PluginFMK init");
            // All later setup runs only when this init returns true; on false, init2 returns
            // without Qlove being set up.
            if (PluginFMK.getInstance().init(application,
                    "46",
                    isDebug, DtuUtils.getDtu(application), DeviceUtils.getDeviceId(application),
                    Qlove.ins().getSdkInfo(), new ReportCallback() {
                        @Override
                        public void report(Map<String, Object> map) {
                            MethodBeat.i(2457);
                            Log.d("QLoveDelegate", "report() called with: map = [" + map + "]");
                            MethodBeat.o(2457);
                        }
                    })) {
                Log.d("QloveDemo", "QLove initialize ");
                IQlovePluginCallHostInterface qlove = new QLoveBridgeImpl(application);
                // Plugin logging follows the bridge's isDebug, which always returns false.
                PluginLog.setEnabled(qlove.isDebug());
                Qlove.ins().initialize(application, qlove, new Qlove.Callback() {
                    @Override
                    public void onLoaded() {
                        MethodBeat.i(2458);
                        Log.d("QLoveDelegate", "相亲插件加载成功");
                        MethodBeat.o(2458);
                    }
                });
                if (!EventBus.getDefault().isRegistered(LOGIN_RELAY)) {
                    EventBus.getDefault().register(LOGIN_RELAY);
                }
                PluginFMK.getInstance().start();
                PluginManager.getInstance().getConfig().deviceId = DeviceUtils.getDeviceId(application);
                Qlove.ins().checkPlugin();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MethodBeat.o(2459);
    }

    public static void showContent(FragmentManager fm, Bundle bundle) {
        MethodBeat.i(2460);
        Fragment fragment = new QloveContentFragment();
        fragment.setArguments(bundle);

        // Replaces whatever fragment is in fl_container. commitAllowingStateLoss lets the commit
        // run even after the activity's state has been saved, but the change can then be lost on
        // restore.
        fm.beginTransaction().replace(R.ResourceId.fl_container, fragment).commitAllowingStateLoss();
        MethodBeat.o(2460);
    }

    public static void login(String untagKey, String tagKey) {
        MethodBeat.i(2461);
        // A null handler means the call is skipped silently; logout and startWechatPay follow the
        // same rule.
        IHostCallQlovePluginInterface pluginCallHandler = CallHandle.ins().callHandler(IHostCallQlovePluginInterface.class);
        if (pluginCallHandler != null) {
            pluginCallHandler.loginToLive(untagKey, tagKey);
        }
        MethodBeat.o(2461);
    }

    public static void logout() {
        MethodBeat.i(2462);
        IHostCallQlovePluginInterface pluginCallHandler = CallHandle.ins().callHandler(IHostCallQlovePluginInterface.class);
        if (pluginCallHandler != null) {
            pluginCallHandler.loginOut();
        }
        MethodBeat.o(2462);
    }

    public static void startWechatPay(int payId, String payOrderId) {
        MethodBeat.i(2463);
        IHostCallQlovePluginInterface pluginCallHandler = CallHandle.ins().callHandler(IHostCallQlovePluginInterface.class);
        if (pluginCallHandler != null) {
            pluginCallHandler.handleWechatPay(payId);
        }
        MethodBeat.o(2463);
    }
}
