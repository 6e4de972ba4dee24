/*
 * Gson-mapped entry of the guide list that BottomFloatView chooses from. bottomBar both marks
 * login entries and names the tab to open. content and buttonText fill the bar. A non-empty url
 * takes priority over the tab. status true makes a logged-in user skip the entry.
 */
package com.fenlano.bumblebee.loginguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginGuideConfigModel implements Serializable {

    private static final long serialVersionUID = 8908774264865727678L;
    @SerializedName("bottom_bar")
    private String bottomBar;
    @SerializedName("content")
    private String content;
    @SerializedName("button")
    private String buttonText;
    @SerializedName("url")
    private String url;
    @SerializedName("status")
    private boolean status;

    public String getBottomBar() {
        return bottomBar;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStatus() {
        return status;
    }
}
