package com.brinotia.innotechpush.bean;

/**
 * The push channel in use (mi, meizu, huawei, vivo, oppo or union) and that channel's device token.
 */
public class UserInfoModel {
    private static final UserInfoModel INSTANCE = new UserInfoModel();
    /**
     * Volatile since writers and readers may be on different threads; the pair is not set
     * atomically, so a reader can see a new channel with the old token.
     */
    private volatile String channel;
    private volatile String device_token1;

    public static UserInfoModel getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDevice_token1() {
        return device_token1;
    }

    public void setDevice_token1(String device_token1) {
        this.device_token1 = device_token1;
    }
}
