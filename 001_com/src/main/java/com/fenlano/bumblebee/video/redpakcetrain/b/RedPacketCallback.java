/*
 * Receives the results of the red packet info and reward requests.
 */
package com.fenlano.bumblebee.video.redpakcetrain.b;

public interface RedPacketCallback {
    void onInfoLoaded(boolean isSuccess, int code, Object message);
    void onRewardSuccess();
    void onRewardFailed();
}
