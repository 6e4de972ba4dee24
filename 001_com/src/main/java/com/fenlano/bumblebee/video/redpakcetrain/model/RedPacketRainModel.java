/*
 * Gson-mapped server reply that describes the next red packet rain: its countdown, the ad slot
 * identifiers and fallback image to use around it, and the nested rain settings. Any key missing
 * from the JSON leaves 0 or null.
 */
package com.fenlano.bumblebee.video.redpakcetrain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacketRainModel implements Serializable{
    private static final long serialVersionUID = -7251119082774927176L;

    @SerializedName("count_down")
    private int nextRainCountDown; // 下一场红包雨倒计时

    @SerializedName("encourage_ad")
    private String adSlot;

    @SerializedName("patch_ad")
    private String patchAdSlot;

    @SerializedName("default_patch_ad")
    private String defaultPatchAdSlot;

    @SerializedName("default_patch_ad_image")
    private String defaultPatchAdImage;

    /**
     * Null when the reply has no rain_config object, so callers must check it before reading the
     * coin limits.
     */
    @SerializedName("rain_config")
    private RedPacketRainConfigModel rainConfig; // 下场红包雨配置

    public int getNextRainCountDown() {
        return nextRainCountDown;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public String getPatchAdSlot() {
        return patchAdSlot;
    }

    public String getDefaultPatchAdSlot() {
        return defaultPatchAdSlot;
    }

    public String getDefaultPatchAdImage() {
        return defaultPatchAdImage;
    }

    public RedPacketRainConfigModel getRainConfig() {
        return rainConfig;
    }
}
