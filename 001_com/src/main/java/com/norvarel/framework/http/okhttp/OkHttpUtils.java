package com.norvarel.framework.http.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Owns the one OkHttpClient (connection pool and dispatcher) that all requests share.
 */
public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    /**
     * Clients built with newBuilder from this one share its pool and dispatcher, so cancelTag
     * reaches their calls too.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        // Queued calls are cancelled first, then running ones. A null tag throws
        // NullPointerException.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
