package com.norvarel.qu.open;

import android.content.Context;

import com.norvarel.framework.core.common.App;

/** The H5 runtime's view of the host: its context, native id and bridge. Set by {@link #init}. */
public class QApp {
    private static final QApp INSTANCE = new QApp();
    /**
     * The static fields are replaced on every init call.
     */
    private static String nativeId;
    private static Class webViewActivity;
    private static Class x5WebViewActivity;
    private IH5LocaleBridge localeBridge;

    public static QApp get() {
        return INSTANCE;
    }

    /** Called once by the host at start-up. */
    public static void init(String nativeId, IH5LocaleBridge bridge) {
        QApp.nativeId = nativeId;
        // The bridge stays null until init runs.
        INSTANCE.localeBridge = bridge;
    }

    public Context getContext() {
        // The context comes from App, not from init.
        return App.get();
    }

    public IH5LocaleBridge getLocaleBridge() {
        return localeBridge;
    }

    public static String getNativeId() {
        return nativeId;
    }

    /** A host's own page class for engine 1 (system WebView), or null for QWebViewActivity. */
    public static Class getWebViewActivity() {
        return webViewActivity;
    }

    /** A host's own page class for engine 2 (X5), or null for QX5WebViewActivity. */
    public static Class getX5WebViewActivity() {
        return x5WebViewActivity;
    }
}
