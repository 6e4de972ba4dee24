package com.norvarel.open.biz.login.repository;

/**
 * The server answered with a non-zero code; the message is the server's.
 */
public class LoginApiException extends Exception {
    /**
     * -1 when the body parsed to null; otherwise it is the server's non-zero code.
     */
    public final int code;

    public LoginApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
