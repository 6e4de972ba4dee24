/*
 * Asynchronous outcome callback: success with a result, failure with a throwable, or cancellation.
 */
package com.norvarel.platform.album.request;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable th);

    void onCancel();

}
