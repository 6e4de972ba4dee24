package com.norvarel.framework.update.update.model;

import com.google.gson.annotations.SerializedName;

/**
 * One offered app version. wifi == 1: download on wifi only; displayMode 1 silent, 2 dialog,
 * 3 both; force == 1: the update cannot be skipped.
 */
public class UpdateDataItem {
    /**
     * Filled by Gson from the check response's data; absent numbers stay 0 and strings null.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("wifi")
    public int wifi;
    @SerializedName("display_mode")
    public int displayMode;
    @SerializedName("small_version")
    public String smallVersion;
    @SerializedName("title")
    public String title;
    @SerializedName("version")
    public String version;
    @SerializedName("size")
    public String size;
    @SerializedName("desc")
    public String desc;
    @SerializedName("force")
    public int force;
    /**
     * Without a url, the item is treated as no update.
     */
    @SerializedName("url")
    public String url;
    /**
     * An empty md5 skips verification; it is compared case-insensitively.
     */
    @SerializedName("md5")
    public String md5;
}
