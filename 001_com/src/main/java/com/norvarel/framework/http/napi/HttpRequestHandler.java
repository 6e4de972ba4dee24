package com.norvarel.framework.http.napi;

import android.support.annotation.Nullable;

/**
 * Receives one request's result. dispatchResponse runs on the network thread and turns the
 * response into T; the other callbacks run on the main thread unless the handler is Background.
 */
public interface HttpRequestHandler<T> {
    /**
     * Runs on the OkHttp thread before the response is closed, so read the body here; a throw
     * becomes onFailed.
     */
    T dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable;

    /**
     * statusCode can be any status, not only 2xx.
     */
    void onSuccess(@Nullable HttpRequest request, int statusCode, T response);

    void onFailed(@Nullable HttpRequest request, String msg, Throwable e);

    void onCancel(@Nullable HttpRequest request);

    void onUploadProgress(@Nullable HttpRequest request, long uploadedBytes, long totalBytes);

    void onDownloadProgress(@Nullable HttpRequest request, long downloadedBytes, long totalBytes);

    /**
     * Marker: deliver the callbacks on the network thread.
     */
    interface Background {
    }

    /**
     * Leaves both progress callbacks empty, so subclasses implement only result, failure and
     * cancel.
     */
    abstract class DefaultHttpRequestHandler<T> implements HttpRequestHandler<T> {
        @Override
        public void onUploadProgress(@Nullable HttpRequest request, long uploadedBytes, long totalBytes) {
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long downloadedBytes, long totalBytes) {
        }
    }
}
