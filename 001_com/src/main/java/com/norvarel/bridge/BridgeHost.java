package com.norvarel.bridge;

import android.content.Context;

import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.framework.core.common.App;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.QX5WebViewActivity;

/** The host app as the H5 bridge sees it. */
public class BridgeHost {

    public static Context getContext() {
        return App.get();
    }

    public static String getNativeId() {
        return QApp.getNativeId();
    }

    public static IH5Bridge getBridge() {
        return QApp.get().getLocaleBridge();
    }

    /** 1: system WebView, 2: X5 WebView; anything else has no page. */
    public static Class getWebActivityClass(int engine) {
        if (engine == 1) {
            // A WebView activity registered on QApp wins; the built-in class is only the fallback.
            // The same holds for X5 below.
            return QApp.getWebViewActivity() != null ? QApp.getWebViewActivity() : QWebViewActivity.class;
        }
        if (engine == 2) {
            return QApp.getX5WebViewActivity() != null ? QApp.getX5WebViewActivity() : QX5WebViewActivity.class;
        }
        // Callers must handle null for any engine other than 1 or 2.
        return null;
    }
}
