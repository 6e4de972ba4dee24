/*
 * Gson wrapper for an audio list reply, holding AudioDetail entries under items.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class AudioListResponse {

    @SerializedName("items")
    public AudioDetail [] items;
}
