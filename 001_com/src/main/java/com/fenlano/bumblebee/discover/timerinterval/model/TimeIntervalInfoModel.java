/*
 * Holds the duration activity settings that Gson reads from JSON through the SerializedName keys.
 * Only getters are exposed, so every value comes from deserialization and is read afterwards.
 */
package com.fenlano.bumblebee.discover.timerinterval.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeIntervalInfoModel implements Serializable {

    private static final long serialVersionUID = 7325464557269999682L;

    /**
     * Starts at -1, and that value stays when the JSON has no count_down key, so callers can tell
     * a missing countdown from a zero one.
     */
    @SerializedName("count_down")
    private long duration = -1;               // 读秒
    @SerializedName("encourage_ad")
    private String adSlot;         // 奖励广告位ID
    @SerializedName("default_patch_ad")
    private String defaultPatchAdSlot;  // 默认后备广告广告位id
    @SerializedName("default_patch_ad_image")
    private String defaultPatchAdImage;
    @SerializedName("patch_ad")
    private String patchAdSlot;
    @SerializedName("reward")
    private int reward;

    public long getDuration() {
        return duration;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public String getDefaultPatchAdSlot() {
        return defaultPatchAdSlot;
    }

    public String getDefaultPatchAdImage() {
        return defaultPatchAdImage;
    }

    public String getPatchAdSlot() {
        return patchAdSlot;
    }

    public int getReward() {
        return reward;
    }
}
