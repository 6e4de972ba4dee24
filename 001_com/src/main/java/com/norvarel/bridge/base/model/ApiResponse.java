package com.norvarel.bridge.base.model;

import org.json.JSONObject;

/** What the host returns to a page. */
public class ApiResponse {

    /**
     * ErrorInfo uses errorCode/errorMsg, while ErrInfo below uses the errcode/errmsg names of
     * ResponseItem.
     */
    public static class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }

    public static class ErrInfo {
        public int errcode;
        public String errmsg;
    }

    public static class UserInfo {
        public String tk;
        public String tuid;
        public String oaid;
        public String token;
        public String memberId;
        public String mobile;
        public String nickname;
        public String avatar;
        public int loginMode;
        public ErrorInfo errorInfo;
    }

    public static class WxInfo {
        public String wxAppId;
        public String openId;
        public String nickName;
        public String unionId;
        public String headImgUrl;
        public String sex;
        public ErrorInfo errorInfo;
    }

    public static class LoginInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class LogoutInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class BindPhoneInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class ShareInfo {
        public int type;
        public int code;
        public JSONObject object;
        public ErrorInfo errorInfo;
    }

    public static class OAuthData {
        public String appId;
        public String token;
    }

    public static class AppBuTokenData {
        public String appId;
        public String token;
    }

    public static class PassportTokenData {
        public String token;
    }

    public static class OpenNativePageInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class CoordInfo {
        public String lat;
        public String lon;
        public String speed;
        public String accuracy;
        public String altitudeAccuracy;
    }

    public static class PositionInfo {
        public CoordInfo coordInfo;
        public long timestamp;
        public ErrorInfo errorInfo;
    }

    public static class AppInfo {
        public String packageId;
        public int network;
        public String id;
        public String nativeId;
        public String versionCode;
        public String versionName;
        public String countSensor;
        public String lat;
        public String lon;
    }

    public static class SystemInfo {
        public String os;
        public String osVersion;
        public String model;
        public String brand;
        public float density;
        public int height;
        public int width;
        public String deviceCode;
        public String dtu;
        public String phoneNumber;
        public String androidID;
        public String imsi;
    }
}
