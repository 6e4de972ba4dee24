/*
 * Implements the host side of the Qlove plugin bridge, answering the plugin's questions about the
 * app, the device and the user. Login state, uid and token are read from UserSession on each call
 * rather than cached. Device identifiers come from InnoMain and JFIdentifierManager, and
 * innoEncode goes through InnoSecureUtils. Some methods return fixed values or have empty bodies.
 */
package com.fenlano.bumblebee.plugin.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;
import com.fenlano.bumblebee.common.util.AccountHelper;

import java.util.ArrayList;

public class QLoveBridgeImpl implements IQlovePluginCallHostInterface {

    /**
     * Used only by getTk and getTuid for the InnoMain lookups; the other methods use the caller's
     * context or the application instance.
     */
    public Context context;

    public QLoveBridgeImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isDebug() {
        MethodBeat.i(2447);
        Logger.error("QLoveBridgeImpl isDebug = false");
        MethodBeat.o(2447);
        return false;
    }

    @Override
    public String getFlavor() {
        MethodBeat.i(2448);
        String flavor = BaseApplication.sFlav;
        // The "dev" flavor is reported to the plugin as "qa". Every other value, including null,
        // passes through unchanged.
        if ("dev".equals(flavor)) {
            flavor = "qa";
        }
        Logger.error("QLoveBridgeImpl getFlavor = " + flavor);
        MethodBeat.o(2448);
        return flavor;
    }

    @Override
    public String getTk() {
        MethodBeat.i(2449);
        String tk = InnoMain.loadInfo(context);
        MethodBeat.o(2449);
        return tk;
    }

    @Override
    public boolean hasLogin() {
        MethodBeat.i(2450);
        Logger.error("QLoveBridgeImpl hasLogin = " + UserSession.isLoggedIn());
        // Read a second time after logging, so the logged value and the returned value come from
        // separate calls.
        boolean loggedIn = UserSession.isLoggedIn();
        MethodBeat.o(2450);
        return loggedIn;
    }

    @Override
    public boolean hasBindPhone() {
        // Reports a bound phone regardless of AccountHelper's phone value.
        return true;
    }

    @Override
    public String getMemberId() {
        MethodBeat.i(2451);
        Logger.error("QLoveBridgeImpl getMemberId = " + UserSession.getUid());
        String uid = UserSession.getUid();
        MethodBeat.o(2451);
        return uid;
    }

    @Override
    public String getToken() {
        MethodBeat.i(2452);
        // Logs only the method name, not the token value.
        Logger.error("QLoveBridgeImpl getToken");
        String token = UserSession.getToken();
        MethodBeat.o(2452);
        return token;
    }

    @Override
    public void toLogin(Context context) {
        MethodBeat.i(2453);
        Logger.error("QLoveBridgeImpl toLogin ");
        // Opens the login page with the caller-supplied context, not the stored one.
        AccountHelper.launchLoginPage(context);
        MethodBeat.o(2453);
    }

    @Override
    public void toBindPhone(Context context) {
    }

    @Override
    public void share(Context context, String s, String s1, String s2, String s3) {
    }

    @Override
    public String getTuid() {
        MethodBeat.i(2454);
        String tuid = InnoMain.loadTuid(context);
        MethodBeat.o(2454);
        return tuid;
    }

    @Override
    public byte[] innoEncode(String deviceData, String pid) {
        MethodBeat.i(2455);
        // An empty or null pid selects the two-argument secureSo overload; otherwise pid is passed
        // as a third argument. Both calls use the application instance rather than the stored
        // context.
        if (TextUtils.isEmpty(pid)) {
            byte[] bytes = InnoSecureUtils.secureSo(BaseApplication.getInstance(), deviceData);
            MethodBeat.o(2455);
            return bytes;
        } else {
            byte[] bytes = InnoSecureUtils.secureSo(BaseApplication.getInstance(), deviceData, pid);
            MethodBeat.o(2455);
            return bytes;
        }
    }

    @Override
    public String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getPlatform() {
        return "QLS";
    }

    @Override
    public void setPreResolveHosts(ArrayList<String> arrayList) {
    }

    @Override
    public String lookupIp(String s) {
        return "";
    }

    @Override
    public String getOaid() {
        MethodBeat.i(2456);
        String oaid = JFIdentifierManager.getInstance().getOaid();
        MethodBeat.o(2456);
        return oaid;
    }

    @Override
    public void navigation(Context context, String s) {
    }

    @Override
    public boolean isPluginLoaded(String s) {
        return false;
    }

    @Override
    public void routerToWebView(Context context, String s) {
    }
}
