package com.norvarel.open.biz.account;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the server returns it and as UserSession stores it (JSON).
 */
public class UserModel {

    /** Logged-out user: no token, no id. */
    public static final UserModel EMPTY = new UserModel();

    @SerializedName("token")
    private String token;

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("is_guest")
    private int guest;

    @SerializedName("login_type")
    private int loginType;

    @SerializedName("wx_bound")
    private int wechatBound;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The server sends is_guest as a number; only 1 counts as a guest, any other value as not.
     */
    public boolean isGuest() {
        return guest == 1;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Same rule for wx_bound: only 1 means bound.
     */
    public boolean isWechatBound() {
        return wechatBound == 1;
    }

    public void setWechatBound(int wechatBound) {
        this.wechatBound = wechatBound;
    }

    @Override
    public String toString() {
        // Token, telephone, avatar and the flags are left out of this text.
        return "UserModel{memberId=" + memberId + ", nickname=" + nickname + ", loginType=" + loginType + "}";
    }
}
