package com.norvarel.qu.open.ipc;

import android.content.Context;

/**
 * Answers "major/minor" questions about the host (tk, tuid, token, ...) for the H5 runtime. The
 * host subclass sets {@link #sInstance}.
 */
public abstract class IPCBridge {
    /**
     * The field is volatile so the instance set by the host is seen on every thread. It is null
     * until then.
     */
    protected static volatile IPCBridge sInstance;
    protected final Context context;

    protected IPCBridge(Context context) {
        this.context = context;
    }

    protected abstract String callMajor(String major, String minor, String args);
}
