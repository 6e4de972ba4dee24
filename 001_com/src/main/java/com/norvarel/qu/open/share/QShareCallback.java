package com.norvarel.qu.open.share;

import org.json.JSONObject;

public interface QShareCallback {
    /**
     * Called once the share sheet was opened. QShareApi always passes code 0.
     */
    void shareResult(int type, int code, JSONObject data);

    /**
     * Called in place of shareResult when the request threw.
     */
    void shareError(int type, Exception e);
}
