/*
 * Receives the outcome of the sign request and of the guide request.
 */
package com.fenlano.bumblebee.loginguide;

public interface GuideCallback {

    void onSignResult(boolean success, int code, Object data);

    void onGuideResult(boolean success, int code, Object data);
}
