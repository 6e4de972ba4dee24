/*
 * Gson model pairing a numeric audio id with its name, used in TemplateMaterials.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class AudioEntry {

    @SerializedName("id")
    public int entryId;

    @SerializedName("name")
    public String entryName;
}
