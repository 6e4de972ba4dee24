package com.brinotia.innotechpush.callback;

/**
 * Result of a push HTTP request: the response body, or the failure reason.
 */
public interface RequestCallback {
    void onSuccess(String s);

    /**
     * Gets a message naming the URL; the response of a failed request is not passed.
     */
    void onFail(String s);
}
