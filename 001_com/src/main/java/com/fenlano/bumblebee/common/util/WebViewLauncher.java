/*
 * Starts a web page activity chosen by engine number and passes the URL and mode as intent extras.
 * openWebView asks getWebViewClass for the activity class and asks again for engine 1 when that
 * gives null. For each engine, getWebViewClass prefers a class registered with QApp over the
 * built-in default activity.
 */
package com.fenlano.bumblebee.common.util;

import android.content.Context;
import android.content.Intent;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class WebViewLauncher {
    /**
     * NEW_TASK lets a non-activity context start the page; an engine other than 1 or 2 falls back
     * to the system WebView.
     */
    public static void openWebView(Context context, ApiRequest.WebViewOptions options) {
        MethodBeat.i(3258);
        String urlPatten = options.url;
        int mode = options.mode;
        int engine = options.engine;
        Class clazz = getWebViewClass(engine);
        if (clazz == null) {
            // Engine 1 always resolves to a class, either the registered one or QWebViewActivity,
            // so this retry never leaves clazz null.
            clazz = getWebViewClass(1);
        }
        Intent intent = new Intent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Const.WEBVIEW_URL, urlPatten);
        intent.putExtra(Const.WEBVIEW_MODE, mode);
        context.startActivity(intent);
        MethodBeat.o(3258);
    }

    // 1: system WebView, 2: X5 WebView
    public static Class getWebViewClass(int type) {
        Class clazz = null;
        MethodBeat.i(3259);
        // Each branch calls MethodBeat.o before its break, so every path out of the switch makes
        // exactly one exit call.
        switch (type) {
            case 1:
                if (QApp.getWebViewActivity() != null) {
                    clazz = QApp.getWebViewActivity();
                    MethodBeat.o(3259);
                    break;
                }
                clazz = QWebViewActivity.class;
                MethodBeat.o(3259);
                break;
            case 2:
                if (QApp.getX5WebViewActivity() != null) {
                    clazz = QApp.getX5WebViewActivity();
                    MethodBeat.o(3259);
                    break;
                }
                clazz = QX5WebViewActivity.class;
                MethodBeat.o(3259);
                break;
            default:
                MethodBeat.o(3259);
                break;
        }
        return clazz;
    }

}
