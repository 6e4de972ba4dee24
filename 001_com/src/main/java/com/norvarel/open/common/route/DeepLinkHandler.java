package com.norvarel.open.common.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlano.bumblebee.ui.DeepLinkActivity;
import com.norvarel.framework.router.Router;

/**
 * Opens an in-app link: no link opens the home screen, a web address opens the web page screen,
 * and any other link (a route path or an app scheme link) goes through DeepLinkActivity.
 */
public class DeepLinkHandler {
    private static final String APP_LINK_HOST = "sampleapp://m.app.example";

    /**
     * A null context does nothing. An empty or null url opens the home screen.
     */
    public static void handleUri(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Router.build("/main_activity").go(context);
            return;
        }
        String link = url;
        // Web addresses are wrapped into the app link's WebViewActivity route. All other links
        // pass through unchanged.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            link = APP_LINK_HOST + "/app/WebViewActivity?webview_url=" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(context, DeepLinkActivity.class);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
