package com.norvarel.qu.open;

import android.content.Context;
import android.content.Intent;

import com.norvarel.qu.open.web.qruntime.webview.QWebView;
import com.norvarel.qu.open.web.qruntime.webview.QX5WebView;

/** Web page on the X5 view (engine 2). */
public class QX5WebViewActivity extends AbstractWebViewActivity {

    /**
     * A context that is not an Activity needs NEW_TASK to start an activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, QX5WebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected QWebView createWebView() {
        // The X5 view is used through the QWebView type the base page expects.
        return new QX5WebView(this);
    }
}
