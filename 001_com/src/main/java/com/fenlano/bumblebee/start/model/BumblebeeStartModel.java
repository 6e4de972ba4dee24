/*
 * Holds the startup configuration that Gson builds from a JSON response, with each field bound to
 * its JSON key by @SerializedName. Three nested types group related values: FirstBottomTab holds
 * the initial tab and a count, Switches holds keyed flags with version and dtu lists, and MiGu
 * holds three jump URLs. Every accessor is a plain getter except FirstBottomTab.setTimes. The
 * outer class and its nested types implement Serializable, so they can be written out with Java
 * serialization.
 */
package com.fenlano.bumblebee.start.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.age.model.GenderAge;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;
import com.fenlano.bumblebee.common.config.CommonAndroid;
import com.fenlano.bumblebee.common.superlink.SuperlinkProduct;
import com.fenlano.bumblebee.loginguide.model.LoginGuideConfigModel;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：启动配置相关
 */
public class BumblebeeStartModel implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after fields are added or
     * removed; changing it makes those stored forms unreadable.
     */
    private static final long serialVersionUID = 7286672987091830254L;

    /**
     * Null when the JSON lacks first_bottom_tab, so callers of getFirstBottomTab must check for
     * null before reading the tab key.
     */
    @SerializedName("first_bottom_tab")
    private FirstBottomTab firstBottomTab;

    @SerializedName("superlink_product")
    private SuperlinkProduct mSuperLinkProduct;

    /**
     * 启动页的广告配置
     */
    @SerializedName("screen_ad")
    private StartAdModel screenAd;

    /**
     * The capitalised field name has no effect on mapping, because the annotation sets the key to
     * open_screen_url.
     */
    @SerializedName("open_screen_url")
    private String UrlOpenScreen;

    /**
     * 支持Ab测试的开关
     */
    @SerializedName("ad_switches")
    private List<Switches> adSwitches;

    @SerializedName("migu")
    private MiGu migu;

    /**
     * 支持按dtu做隐私协议开关
     */
    @SerializedName("privacy_switches")
    private List<Switches> privacySwitches;

    /**
     * 跳转到任务中心的标记
     */
    @SerializedName("jump_task_center_flag")
    private boolean jumpTaskCenterFlag;

    /**
     * 广告开关
     */
    @SerializedName("ad_switch")
    private boolean adSwitch = true;

    /**
     * 底部Tab-ab开关
     */
    @SerializedName("bottom_switch")
    private List<Switches> BottomVideoSwitches;

    /**
     * 视频tab交换
     */
    @SerializedName("exchange_video_tab")
    private boolean exchangeBottom;

    /**
     * Returns the group of MiGu jump URLs, or null when the migu key is missing.
     */
    public MiGu getMiGu() {
        return migu;
    }

    /**
     * Read straight from new_comer_red as a long; it stays 0 when the key is missing.
     */
    @SerializedName("new_comer_red")
    private long newComerRed;

    //底部tab
    @SerializedName("bottom_bar")
    private List<BottomTabModel> bottomBar;

    /**
     * 性别年龄
     */
    @SerializedName("gender_age")
    private GenderAge genderAge;

    /**
     * 间隔奖励界面是否常驻展示
     */
    @SerializedName("is_duration_reward_permanent")
    private boolean intervalRewardUISwitch;

    /**
     * 强制登录开关
     */
    @SerializedName("login_switch")
    private Switches forceLoginSwitches;
    /**
     * AB配置开关
     */
    @SerializedName("ab_config")
    private List<Switches> abConfig;
    //任务中心url
    @SerializedName("task_center_url")
    private String urlTaskCenter;
    //个人中心url
    @SerializedName("profile_url")
    private String urlProfile;
    //勋章页url
    @SerializedName("medal_url")
    private String medalUrl;

    /**
     * Unlike the snake_case keys around it, this key is matched exactly as currentTime; the field
     * stays 0 when the key is absent.
     */
    @SerializedName("currentTime")
    private long currentTime;

    //全局配置
    @SerializedName("common_android")
    private CommonAndroid commonAndroid;

    /**
     * No list field here has an initializer, so this one and the other lists come back null rather
     * than empty when their key is missing.
     */
    @SerializedName("guide")
    private List<LoginGuideConfigModel> mGuideConfigModels;


    public CommonAndroid getCommonAndroid() {
        return commonAndroid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public FirstBottomTab getFirstBottomTab() {
        return firstBottomTab;
    }

    public SuperlinkProduct getSuperLinkProduct() {
        return mSuperLinkProduct;
    }

    public String getTaskCenterUrl() {
        return urlTaskCenter;
    }

    public String getProfileUrl() {
        return urlProfile;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public long getNewComerRed() {
        return newComerRed;
    }

    public List<Switches> getAdSwitches() {
        return adSwitches;
    }

    public Switches getForceLoginSwitches() {
        return forceLoginSwitches;
    }

    public List<BottomTabModel> getBottomBar() {
        return bottomBar;
    }


    public GenderAge getGenderAge() {
        return genderAge;
    }


    public boolean isIntervalRewardUISwitch() {
        return intervalRewardUISwitch;
    }


    public List<Switches> getAbConfig() {
        return abConfig;
    }

    public StartAdModel getScreenAd() {
        return screenAd;
    }

    public List<Switches> getPrivacySwitches() {
        return privacySwitches;
    }

    public boolean isJumpTaskCenterFlag() {
        return jumpTaskCenterFlag;
    }

    public List<LoginGuideConfigModel> getGuideConfigModels() {
        return mGuideConfigModels;
    }

    /**
     * The model only stores these three hosts, and getServerHost, getWebHost and getShareHost
     * return them unchanged.
     */
    @SerializedName("server_host")
    private String serverHost;
    @SerializedName("web_host")
    private String webHost;
    @SerializedName("share_host")
    private String shareHost;

    public String getServerHost() {
        return serverHost;
    }

    public String getWebHost() {
        return webHost;
    }

    public String getShareHost() {
        return shareHost;
    }

    /**
     * Pairs a tab key with a times count. setTimes is the only setter in the model, so the count
     * can be changed on the deserialized instance.
     */
    public static class FirstBottomTab implements Serializable {

        @SerializedName("tab")
        private String tabKey;

        @SerializedName("times")
        private int times;

        public String getTabKey() {
            return tabKey;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }


    /**
     * Ab实验开关
     */
    public static class Switches implements Serializable {
        /**
         * One keyed switch, where abKey names it and flag holds its on or off value; version and
         * dtus are returned as received. The same type backs the ad, privacy, bottom and ab_config
         * lists and the single login_switch.
         */
        @SerializedName("key")
        private String abKey;
        @SerializedName("switch")
        private boolean flag;
        @SerializedName("version")
        private String version;
        @SerializedName("dtus")
        private List<String> dtus;
        //底部tab开关
        @SerializedName("bottom")
        private List<String> bottomTabs;

        public String getVersion() {
            return version;
        }

        public List<String> getDtus() {
            return dtus;
        }

        public boolean isFlag() {
            return flag;
        }

        public String getAbKey() {
            return abKey;
        }
    }

    /**
     * Holds URLs read from video_jump_url, zl_jump_url and cl_jump_url; each getter returns its
     * field unchanged, or null when the key is missing.
     */
    public static class MiGu implements Serializable {
        public String getVideoJumpUrl() {
            return videoJumpUrl;
        }

        public String getZlJumpUrl() {
            return zLJumpUrl;
        }

        public String getClJumpUrl() {
            return cLJumpUrl;
        }

        // 视频页地址
        @SerializedName("video_jump_url")
        private String videoJumpUrl;
        @SerializedName("zl_jump_url")
        private String zLJumpUrl;
        @SerializedName("cl_jump_url")
        private String cLJumpUrl;

    }

}
