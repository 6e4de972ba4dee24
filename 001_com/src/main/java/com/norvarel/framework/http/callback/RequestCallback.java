package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;

/**
 * Result of a RequestUtils call, on the main thread.
 */
public interface RequestCallback {
    void onSuccess(Object result);

    /**
     * apiStatus.getCode() is 0 when no HTTP status arrived.
     */
    void onFailed(APIStatus apiStatus);
}
