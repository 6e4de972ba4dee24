/*
 * Receives a request's success flag, error code and raw response body.
 */
package com.fenlano.bumblebee.personal.setting.mvp;

public interface SettingResultCallback {
    void onResult(boolean isSuccess, int errorCode, Object response);
}
