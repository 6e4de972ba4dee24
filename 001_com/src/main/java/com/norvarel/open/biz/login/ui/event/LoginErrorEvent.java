package com.norvarel.open.biz.login.ui.event;

/**
 * Posted when the server refused a login; code is the server's.
 */
public class LoginErrorEvent {
    /**
     * Only the numeric code travels; the server's message does not.
     */
    public int code;
}
