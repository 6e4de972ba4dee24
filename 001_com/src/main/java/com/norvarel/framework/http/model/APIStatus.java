package com.norvarel.framework.http.model;

/**
 * Why a request failed: the HTTP status (0 when none arrived) and the error.
 */
public class APIStatus {
    private final int code;
    private final Throwable throwable;

    public APIStatus(int code, Throwable throwable) {
        this.code = code;
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    /**
     * Null when there is no throwable, or when it carries no message.
     */
    public String getThrowableMsg() {
        return throwable == null ? null : throwable.getMessage();
    }
}
