/*
 * Gson model of one template: numeric id, name, description, a cover string and a nested
 * AudioDetail under audio.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

//模板信息
public class TemplateInfo {

    @SerializedName("id")
    public int infoId;

    @SerializedName("name")
    public String infoName;

    @SerializedName("description")
    public String description;

    @SerializedName("cover")
    public String cover;

    @SerializedName("audio")
    public AudioDetail audio;

}
