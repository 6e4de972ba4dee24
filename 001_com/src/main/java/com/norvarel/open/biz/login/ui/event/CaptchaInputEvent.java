package com.norvarel.open.biz.login.ui.event;

/**
 * Phone and captcha typed on the phone page; the login page logs in with them.
 */
public class CaptchaInputEvent {
    public String phone;
    public String code;
    public int type;
}
