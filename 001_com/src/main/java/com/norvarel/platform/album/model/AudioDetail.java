/*
 * Gson model of one audio track: a string id, name, artist and a string under the value key.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class AudioDetail {

    @SerializedName("id")
    public String audioId;

    @SerializedName("name")
    public String audioName;

    @SerializedName("artist")
    public String artist;

    @SerializedName("value")
    public String audioValue;

}
