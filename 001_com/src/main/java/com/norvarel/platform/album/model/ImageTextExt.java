/*
 * Gson model holding the per-image text settings as an array under image_config.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageTextExt {

    @SerializedName("image_config")
    private ImageTextItem[] imageConfigs;

    public void setImageConfigs(ArrayList<ImageTextItem> imageConfigs) {
        // A null list leaves the previous array in place; an empty list gives an empty array.
        if (imageConfigs != null) {
            this.imageConfigs = imageConfigs.toArray(new ImageTextItem[imageConfigs.size()]);
        }
    }
}
