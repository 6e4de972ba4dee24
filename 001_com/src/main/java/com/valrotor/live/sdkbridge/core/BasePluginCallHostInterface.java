/*
 * Lists what a plugin can ask of its host app: login and phone-binding checks with screens to
 * complete them, routing and web views, sharing, host pre-resolution and IP lookup, user
 * identifiers and tokens, and build flags.
 */
package com.valrotor.live.sdkbridge.core;

import android.content.Context;

import java.util.ArrayList;

public interface BasePluginCallHostInterface {
    String getFlavor();

    boolean hasLogin();

    /**
     * Each check, such as hasLogin, has a matching action taking a Context that starts the host's
     * own flow.
     */
    void toLogin(Context context);

    boolean hasBindPhone();

    void toBindPhone(Context context);

    void navigation(Context context, String routerUrl);

    void routerToWebView(Context context, String url);

    boolean isDebug();

    void share(final Context activity, String mTitle, String mContent, String webpageUrl, String iconUrl);

    void setPreResolveHosts(ArrayList<String> hosts);

    String lookupIp(String tencentHostV3);

    String getToken();

    String getTuid();

    String getMemberId();

    String getWechatAppId();

    String getOaid();

    String getPlatform();

    boolean isPluginLoaded(String pluginName);

    byte[] innoEncode(String text, String pwd);

    String getTk();
}
