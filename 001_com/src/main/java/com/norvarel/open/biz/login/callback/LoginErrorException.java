package com.norvarel.open.biz.login.callback;

/**
 * A login that ended on the client side (WeChat absent 1002, cancelled 1004, denied 1005).
 */
public class LoginErrorException extends Exception {
    /**
     * Client-side code; 1003 means the WeChat request could not be sent.
     */
    public final int errorCode;

    public LoginErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
