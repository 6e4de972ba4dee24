package com.brinotia.innotechpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.receiver.PushReciver;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.brinotia.innotechpush.service.PushIntentService;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.brinotia.innotechpush.utils.TokenUtils;
import com.brinotia.innotechpush.utils.Utils;
import com.vivo.push.PushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry of the push SDK. init (on the main thread) hands the app its guid, gets the GeTui client id
 * as fallback channel, asks ThirdRegisterReceiver to register this phone's vendor channel, reports
 * channel changes to the server and starts the SDK's own socket connection.
 */
public class BrinotiaPushManager {
    /**
     * Both broadcasts are limited to this app's package; the receiver picks the vendor from the
     * "company" extra.
     */
    public static final String ACTION_THIRD_REGISTER = "com.brinotia.push.third_party.register";
    public static final String ACTION_THIRD_TURN_ON = "com.brinotia.push.third_party.turn_on";
    public static int pushIcon;
    private static volatile PushReciver pushReciver;
    private static final Handler pHandler = new Handler(Looper.getMainLooper());
    private static final List<SocketManager.StatusReceiver> statusReceivers =
            Collections.synchronizedList(new ArrayList<SocketManager.StatusReceiver>());
    /**
     * Guarded by the class lock of init and set once, so later init calls only swap the listener.
     */
    private static boolean started;

    public static PushReciver getPushReciver() {
        return pushReciver;
    }

    public static void setPushReciver(PushReciver receiver) {
        pushReciver = receiver;
    }

    public static Handler getpHandler() {
        return pHandler;
    }

    public static List<SocketManager.StatusReceiver> getStatusReceivers() {
        return statusReceivers;
    }

    public static synchronized void init(Context context, PushReciver receiver) {
        // Set before the started check, so a second init still replaces the listener.
        setPushReciver(receiver);
        if (started) return;
        started = true;
        final Context app = context.getApplicationContext();
        // These flags are set before the worker is queued, and registerVendor reads them there; a
        // vendor counts only when the app is set up for it.
        PushConstant.hasHuawei = CommonUtils.getMetaDataString(app, "com.huawei.hms.client.appid") != null;
        PushConstant.hasOppo = CommonUtils.getMetaDataString(app, "OPPO_APP_KEY") != null;
        PushConstant.hasVivo = PushClient.getInstance(app).isSupport();
        BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Every channel or token change reaches the server through this receiver.
                BrinotiaPushMethod.updateUserInfo(app);
            }
        };
        IntentFilter filter = new IntentFilter(BroadcastUtils.ACTION_UPDATE_USER_INFO);
        // Registered not exported from API 26; the update broadcast is package-scoped, so it still
        // arrives.
        if (Build.VERSION.SDK_INT >= 26) app.registerReceiver(userInfoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else app.registerReceiver(userInfoReceiver, filter);
        // created here, on the main thread, so its handler has a looper
        SocketManager socketManager = SocketManager.getInstance(app);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Read on the worker thread; the listener gets it on the main-thread handler, and
                // not at all if none is set.
                final String guid = TokenUtils.getGuid(app);
                pHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pushReciver != null) pushReciver.onReceiveGuid(app, guid);
                    }
                });
                com.igexin.assist.util.AssistUtils.startGetuiService(app);
                // Stored before registerVendor, which falls back to it when no vendor applies; an
                // empty id means nothing is reported there.
                PushIntentService.onReceiveClientId(app, com.igexin.sdk.PushManager.getInstance().getClientid(app));
                registerVendor(app);
            }
        });
        // Runs right after the worker is queued, without waiting for the guid or vendor
        // registration.
        socketManager.initSocket();
    }

    private static void registerVendor(Context app) {
        String company = null;
        // Order matters: MIUI and Meizu phones need no setup flag here, while Huawei, vivo and
        // OPPO need both the brand and the flag from init.
        if (CommonUtils.isXiaomiDevice() || CommonUtils.isMIUI()) company = "mi";
        else if (CommonUtils.isMeizuDevice()) company = "meizu";
        else if (Utils.isHuaweiDevice() && PushConstant.hasHuawei) company = "huawei";
        else if (Utils.isVivo() && PushConstant.hasVivo) company = "vivo";
        else if (Utils.isOPPO() && PushConstant.hasOppo) company = "oppo";
        if (company == null) {
            String clientId = PushIntentService.getsGTId();
            if (!TextUtils.isEmpty(clientId)) {
                // No vendor: the GeTui client id is reported as the "union" channel; with no
                // client id nothing is reported.
                UserInfoModel.getInstance().setChannel("union");
                UserInfoModel.getInstance().setDevice_token1(clientId);
                BroadcastUtils.sendUpdateUserInfoBroadcast(app);
            }
            return;
        }
        app.sendBroadcast(new Intent(ACTION_THIRD_REGISTER).setPackage(app.getPackageName()).putExtra("company", company));
        // vivo also gets a turn-on broadcast, sent after the register broadcast.
        if ("vivo".equals(company)) {
            app.sendBroadcast(new Intent(ACTION_THIRD_TURN_ON).setPackage(app.getPackageName()).putExtra("company", company));
        }
    }
}
