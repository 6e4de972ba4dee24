/*
 * Carries the display settings and callbacks for one feed ad. Gson fills the text, style,
 * close-button and nested AdConfig fields from the JSON keys named in SerializedName. The five
 * listener fields have no JSON key and are set through setters. AdConfig groups the slot id,
 * gdtAppId and the fallback image and URL strings.
 */
package com.norvarel.feed.ad.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.ad.listener.AdButtonClickListener;
import com.norvarel.feed.ad.listener.AdClickListener;
import com.norvarel.feed.ad.listener.AdCloseListener;
import com.norvarel.feed.ad.listener.AdDialogListener;
import com.norvarel.feed.ad.listener.AdExposureListener;

import java.io.Serializable;

/**
 * Description : 信息流广告请求参数 .
 */
public class ADRequestParams implements Serializable {
    /**
     * Fixed so Java serialization stays compatible while the value is unchanged; altering it stops
     * earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = -8437488407450386692L;
    /**
     * 关闭按钮
     **/
    @SerializedName("closeBtn")
    private int closeBtn;
    /** 广告标题 **/
    @SerializedName("title")
    private String title;
    /** 广告副标题 **/
    @SerializedName("subTitle")
    private String subTitle;
    /** 按钮文字**/
    @SerializedName("btnText")
    private String btnText;
    /**按钮样式 **/
    @SerializedName("btnStyle")
    private String btnStyle;
    /**
     * The field name differs from its JSON key iconLightStyle; renaming the field is harmless, but
     * changing the annotation value breaks parsing.
     */
    @SerializedName("iconLightStyle")
    private String iconLight;
    @SerializedName("adConfig")
    private AdConfig adConfig;

    /**
     * Listener fields are not transient, so Java-serializing an instance throws
     * NotSerializableException if any listener set here is not Serializable.
     */
    private AdButtonClickListener onAdButtonClickListener;

    private AdCloseListener onAdCloseListener;

    private AdClickListener onAdClickListener;

    private AdDialogListener onAdDialogListener;

    /**
     * Holds an AdExposureListener despite its name; only setOnAdLoadListener and
     * getOnAdLoadListener reach it.
     */
    private AdExposureListener onAdLoadListener;

    public String getIconLight() {
        return iconLight;
    }

    public void setIconLight(String iconLight) {
        this.iconLight = iconLight;
    }

    /**
     * Returns 0 when the JSON lacked closeBtn, because Gson leaves absent fields at their Java
     * default; absent strings likewise stay null.
     */
    public int getCloseBtn() {
        return closeBtn;
    }

    public void setCloseBtn(int closeBtn) {
        this.closeBtn = closeBtn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnStyle() {
        return btnStyle;
    }

    public void setBtnStyle(String btnStyle) {
        this.btnStyle = btnStyle;
    }

    /**
     * Null when the JSON had no adConfig object, so callers must check it before reading slot ids.
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdButtonClickListener getOnAdButtonClickListener() {
        return onAdButtonClickListener;
    }

    public void setOnAdButtonClickListener(AdButtonClickListener onAdButtonClickListener) {
        this.onAdButtonClickListener = onAdButtonClickListener;
    }

    public AdCloseListener getOnAdCloseListener() {
        return onAdCloseListener;
    }

    public void setOnAdCloseListener(AdCloseListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }

    public AdClickListener getOnAdClickListener() {
        return onAdClickListener;
    }

    public void setOnAdClickListener(AdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public AdDialogListener getOnAdDialogListener() {
        return onAdDialogListener;
    }

    public void setOnAdDialogListener(AdDialogListener onAdDialogListener) {
        this.onAdDialogListener = onAdDialogListener;
    }

    public AdExposureListener getOnAdLoadListener() {
        return onAdLoadListener;
    }

    public void setOnAdLoadListener(AdExposureListener onAdLoadListener) {
        this.onAdLoadListener = onAdLoadListener;
    }

    /**
     * Static nested, so it is built and serialized without any outer ADRequestParams instance.
     */
    public static class AdConfig implements Serializable{

        private static final long serialVersionUID = -6669586849148404659L;

        /**
         * The slot id string is stored as given; this class checks no format.
         */
        @SerializedName("adslotId")
        private String adslotId;

        @SerializedName("gdtAppId")
        private String gdtAppId;

        @SerializedName("defaultAdImg")
        private String defaultAdImg;

        @SerializedName("defaultAdUrl")
        private String defaultAdUrl;

        public String getAdslotId() {
            return adslotId;
        }

        public void setAdslotId(String adslotId) {
            this.adslotId = adslotId;
        }

        public String getGdtAppId() {
            return gdtAppId;
        }

        public void setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
        }

        public String getDefaultAdImg() {
            return defaultAdImg;
        }

        public void setDefaultAdImg(String defaultAdImg) {
            this.defaultAdImg = defaultAdImg;
        }

        public String getDefaultAdUrl() {
            return defaultAdUrl;
        }

        public void setDefaultAdUrl(String defaultAdUrl) {
            this.defaultAdUrl = defaultAdUrl;
        }
    }

}
