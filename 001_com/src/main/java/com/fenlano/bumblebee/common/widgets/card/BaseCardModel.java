/*
 * A serializable data holder that Gson fills from the JSON keys image, enable, url, type, toast,
 * button_text and bottom_toast. There are no setters or constructor arguments, so values arrive
 * only through deserialization, and getters expose five of the seven fields.
 */
package com.fenlano.bumblebee.common.widgets.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseCardModel implements Serializable {
    /**
     * A fixed id keeps Java-serialized instances readable across compatible changes to this class.
     */
    private static final long serialVersionUID = -7366341916685599176L;
    @SerializedName("image")
    private String image;
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private String type;
    @SerializedName("toast")
    private String toast;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("bottom_toast")
    private String bottomToast;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getToast() {
        return toast;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBottomToast() {
        return bottomToast;
    }
}
