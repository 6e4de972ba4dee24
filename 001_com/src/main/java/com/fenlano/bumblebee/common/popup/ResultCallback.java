/*
 * Callback receiving an int result code together with a DetailListCallback.
 */
package com.fenlano.bumblebee.common.popup;

import com.fenlano.bumblebee.common.service.DetailListCallback;

public interface ResultCallback {
    void onResult(int resultCode, DetailListCallback callback);
}
