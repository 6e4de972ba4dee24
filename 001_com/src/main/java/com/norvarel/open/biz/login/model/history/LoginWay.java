package com.norvarel.open.biz.login.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the login history: the way (qtt_login, one_step_login, weixin_login, phone_login)
 * and the account it was used with.
 */
public class LoginWay {
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("param")
    private String param;

    public String getType() {
        // Never null; a missing type reads as "". Callers can compare or switch on it without a
        // null check.
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getParam() {
        return param;
    }
}
