package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a captcha send: seconds until the code expires.
 */
public class SmsCaptchaModel {
    /**
     * 0 when the answer leaves it out.
     */
    @SerializedName("expire_in")
    public int expireIn;
}
