/*
 * Gson model for one image's url and its text settings string, under image_url and text_config;
 * the public fields can also be set directly.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class ImageTextItem {

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("text_config")
    public String textConfig;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTextConfig(String config) {
        this.textConfig = config;
    }
}
