/*
 * Gson model sending topic ids as an array; setId replaces the array with one id.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class TopicIds {

    @SerializedName("ids")
    private int[] ids;

    public void setId(int id) {
         this.ids = new int[]{id};
    }
}
