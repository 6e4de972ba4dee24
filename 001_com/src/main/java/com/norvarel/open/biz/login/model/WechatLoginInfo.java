package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.biz.account.UserModel;

/**
 * Answer to a WeChat login: the account and the WeChat profile it is bound to.
 */
public class WechatLoginInfo {
    /**
     * Gson fills these by their JSON names; a field missing from the answer stays null.
     */
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("token")
    private String token;
    @SerializedName("wechat_info")
    private WechatInfo wechatInfo;
    /**
     * Same model as the other login answers, so it can be stored the same way.
     */
    @SerializedName("user_info")
    private UserModel userInfo;

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public static class WechatInfo {
        @SerializedName("open_id")
        private String openId;
        @SerializedName("nickname")
        private String nickName;
        @SerializedName("union_id")
        private String unionId;
        @SerializedName("head_img_url")
        private String headImgUrl;
        /**
         * Number as sent; 0 when the answer has no sex field.
         */
        @SerializedName("sex")
        private int sex;

        public String getOpenId() {
            return openId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getSex() {
            return sex;
        }
    }
}
