package com.norvarel.framework.http.napi;

import okhttp3.Call;

/**
 * Handle of one queued request; cancel() stops it and the handler then gets onCancel.
 */
public class HostContext {
    private final Call call;

    HostContext(Call call) {
        this.call = call;
    }

    public void cancel() {
        // Null when the request never reached OkHttp, such as an unusable URL; cancel then does
        // nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
