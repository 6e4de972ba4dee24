package com.cnc.p2p.download.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Wangsu (CNC) P2P download SDK. There is no P2P network here: a URL is handed
 * back unchanged, so playback fetches it straight from its server. Listeners are kept per URL.
 */
public class P2PManagerDownload {

    private static final P2PManagerDownload INSTANCE = new P2PManagerDownload();
    private final Map<String, P2PErrorListener> errorListeners = new HashMap<>();
    private final Map<String, P2PStateListener> stateListeners = new HashMap<>();
    private boolean initialized;

    public static P2PManagerDownload getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, String appId, String config, boolean debug) {
        initialized = context != null;
        return initialized;
    }

    public synchronized void setErrorListener(String url, P2PErrorListener listener) {
        errorListeners.put(url, listener);
    }

    public synchronized void setStateListener(String url, P2PStateListener listener) {
        stateListeners.put(url, listener);
    }

    public synchronized String getP2PUrl(String url) {
        if (!initialized) {
            P2PErrorListener listener = errorListeners.get(url);
            if (listener != null) {
                listener.onError(-1, "p2p not initialized");
            }
        }
        return url;
    }
}
