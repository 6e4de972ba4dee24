/*
 * Receives each request's outcome: a success flag, a result code and the raw response data.
 */
package com.fenlano.bumblebee.discover.timerinterval.countdown;

/**
 * Desc: 定时领奖-网络请求回调
 *
 */
public interface CountdownCallback {

    void onInfoResponse(boolean success, int code, Object data);

    void onRewardResponse(boolean success, int code, Object data);
}
