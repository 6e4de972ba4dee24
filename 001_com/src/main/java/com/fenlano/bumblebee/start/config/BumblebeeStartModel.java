/*
 * Gson-mapped start-up configuration that holds page URLs, an ad switch, a default-app flag and a
 * server time value. Everything is exposed through read-only getters.
 */
package com.fenlano.bumblebee.start.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BumblebeeStartModel implements Serializable{

    public long getCurrentTime() {
        return currentTime;
    }

    @SerializedName("medal_url")
    private String medalUrl;

    /**
     * 广告开关，true 表示开，false表示广告关
     */
    @SerializedName("ad_switch")
    private boolean adSwitch = true;

    public boolean isCanSetDefaultApp() {
        return canSetDefaultApp;
    }

    @SerializedName("can_set_default_app")
    private boolean canSetDefaultApp;

    public String getUrlTaskCenter() {
        return urlTaskCenter;
    }

    public String getUrlProfile() {
        return urlProfile;
    }

    /**
     * 任务中心
     */
    @SerializedName("task_center_url")
    private String urlTaskCenter;

    /**
     * 个人中心
     */
    @SerializedName("profile_url")
    private String urlProfile;

    /**
     * 开屏页面地址
     */
    @SerializedName("open_screen_url")
    private String UrlOpenScreen;

    /**
     * This key is camel-case "currentTime", unlike the snake-case keys of the other fields.
     */
    @SerializedName("currentTime")
    private long currentTime;

    public String getMedalUrl() {
        return medalUrl;
    }

    /**
     * adSwitch starts as true, and Gson keeps that initializer when "ad_switch" is absent because
     * the class has a no-arg constructor. Only an explicit false turns it off.
     */
    public boolean isAdSwitch() {
        return adSwitch;
    }

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable across compatible field
     * changes.
     */
    private static final long serialVersionUID = 7286672987091830254L;
}
