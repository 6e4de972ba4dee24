package com.norvarel.qu.open;

import android.content.Context;
import android.content.Intent;

import com.norvarel.qu.open.web.qruntime.webview.QWebView;

/** Web page on the system WebView (engine 1). */
public class QWebViewActivity extends AbstractWebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, QWebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, url);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected QWebView createWebView() {
        return new QWebView(this);
    }
}
