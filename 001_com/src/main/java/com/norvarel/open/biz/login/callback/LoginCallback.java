package com.norvarel.open.biz.login.callback;

/**
 * Result of a login-module request, delivered on the main thread: onSuccess or onFailure (or
 * onCancel), then onComplete.
 */
public interface LoginCallback<T> {

    void onSuccess(T t);

    void onFailure(Throwable throwable);

    /**
     * Default does nothing; override it to tell a cancel apart from a failure.
     */
    default void onCancel() {
    }

    default void onComplete() {
    }
}
