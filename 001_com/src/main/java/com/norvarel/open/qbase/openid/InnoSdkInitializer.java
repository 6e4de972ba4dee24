/*
 * Starts the Inno SDK once per process, passing channel, member id and OAID values first. It then
 * keeps the open id that the SDK reports in static fields and hands that id to the init callback
 * and to any queued callbacks. When the OAID is still empty at init, an identifier callback sends
 * it to the SDK later. The SDK's own open-id callback also re-sends whatever OAID is current by
 * then.
 */
package com.norvarel.open.qbase.openid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosdk.pb.Option;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.open.identifier.IdentifierManager;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.config.InnoConfig;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnoSdkInitializer {
    /**
     * Becomes true only after the SDK has delivered an open id.
     */
    private static final AtomicBoolean openIdReady = new AtomicBoolean(false);
    /**
     * Once set, later init calls only refresh appContext, and their callback argument is never
     * invoked.
     */
    private static final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Notified after the open id arrives and then cleared, so each queued callback fires once.
     */
    private static final List<OpenIdCallback> pendingCallbacks = Collections.synchronizedList(new ArrayList<OpenIdCallback>());
    private static Context appContext;
    private static String openId;
    private static int isNewUser;
    private static String openIdRemark;

    public static void init(@NonNull Context context, @Nullable String memberId, @Nullable final OpenIdCallback callback, InnoMain.SubChannelReturn subChannelReturn) {
        // Runs before the guard, so every init call replaces the stored application context.
        appContext = context.getApplicationContext();
        if (initStarted.get()) return;

        initStarted.set(true);
        openIdReady.set(false);

        // Read once here and may still be empty if identifiers are not ready yet.
        final String oaid = JFIdentifierManager.getInstance().getOaid();

        InnoMain.setJSReturnCallback(subChannelReturn);
        InnoMain.setValueMap("ch", DtuUtils.getChannel(appContext));
        InnoMain.setValueMap("member_id", memberId);
        InnoMain.setValueMap("oaid", oaid);

        Option option = new Option();
        option.setbReportJSData(true);
        InnoMain.startInno(appContext, InnoConfig.get(), option, new InnoMain.CallBack() {
            @Override
            public void getOpenid(String openid, int i, String remark) {
                Logger.debug("qbase_dev", "openId = " + openid);
                Logger.debug("Push", "openId = " + openid + ", isNew = " + i + ",remark = " + remark);
                // Values are stored before the ready flag is set, so anything that sees the flag
                // also sees the values.
                openId = openid;
                isNewUser = i;
                openIdRemark = remark;
                openIdReady.set(true);

                notifyCallback(callback);

                for (OpenIdCallback openIdCallback : pendingCallbacks) {
                    notifyCallback(openIdCallback);
                }

                // Clearing after the loop means callbacks added later are never notified.
                pendingCallbacks.clear();

                Map<String, Object> map = new HashMap<>();
                map.put("action", "oaid");
                map.put("oaid", JFIdentifierManager.getInstance().getOaid()); // 上传oaid
                InnoMain.changeValueMap(map);
            }
        });

        // Registers only when the OAID was missing at startup; the callback forwards whatever OAID
        // arrives in the same map shape as above.
        if (TextUtils.isEmpty(oaid)) {
            JFIdentifierManager.getInstance().register(new IdentifierManager.IdentifierCallback () {
                @Override
                public void onIdsReceived(String oaid, String vaid, String aaid) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", "oaid");
                    map.put("oaid", oaid);

                    InnoMain.changeValueMap(map);
                }

                @Override
                public void onInitResult(long ms) {

                }
            });
        }
    }

    /**
     * A null callback, such as the optional one passed to init, is skipped.
     */
    private static void notifyCallback(OpenIdCallback callback) {
        if (callback != null) {
            callback.onOpenIdReceived(openId, isNewUser, openIdRemark);
        }
    }

    public interface OpenIdCallback {
        void onOpenIdReceived(String openId, int isNewUser, String remark);
    }

}
