/*
 * Gson-mapped task event holding an event key and the toast text to show, both private strings,
 * with a fixed serialVersionUID.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskIconModel implements Serializable {

    /**
     * 事件key
     */
    @SerializedName("key")
    private String key;

    /**
     * toast显示提示文案
     */
    @SerializedName("toast")
    private String toast;

    private static final long serialVersionUID = 8477443224634968839L;
}
