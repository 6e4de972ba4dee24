/*
 * Gson-mapped pair of private strings read from the "desc" and "button_desc" keys.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveConfig implements Serializable {
    @SerializedName("desc")
    private String desc;
    @SerializedName("button_desc")
    private String buttonDesc;
}
