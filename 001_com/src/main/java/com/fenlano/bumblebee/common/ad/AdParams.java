/*
 * Immutable-by-getter value object describing one ad request, filled through the nested
 * AdParamsBuilder and created by its build method. The builder collects raw values, and the
 * AdParams(AdParamsBuilder) constructor copies them while normalising negative position and count
 * to zero. Only setPosition can change an instance after construction. The no-argument constructor
 * keeps the field defaults instead, including a sessionId from AdLoader.buildCoinRewardConfig()
 * and the "unkown" source.
 */
package com.fenlano.bumblebee.common.ad;

import android.text.TextUtils;

import com.fenlano.bumblebee.common.util.AdLoader;

public class AdParams {

    private String appId;
    private String adId;
    private int position;
    private String title;
    /**
     * Default source label, kept when no source is supplied; the builder copy replaces it with the
     * builder's own value, which has the same default.
     */
    private String source = "unkown";
    private int count;
    private String coverUrl;
    private String videoUrl;
    private String packageName;
    private String reportUrl;
    private String extra;
    /**
     * Evaluated once per instance through AdLoader.buildCoinRewardConfig(); instances made by the
     * builder overwrite it with the builder's sessionId.
     */
    private String sessionId = AdLoader.buildCoinRewardConfig();
    private boolean enabled;
    private String tag;

    public AdParams() {
    }

    /**
     * Copies every builder field; position and count are clamped so callers never see values below
     * zero, e.g. setCount(-3) yields getCount() == 0, while setCount(5) stays 5.
     */
    public AdParams(AdParamsBuilder adParamsBuilder) {
        appId = adParamsBuilder.appId;
        adId = adParamsBuilder.adId;
        position = adParamsBuilder.position;
        if (position < 0) {
            position = 0;
        }
        title = adParamsBuilder.title;
        count = adParamsBuilder.count;
        if (count < 0) {
            count = 0;
        }
        coverUrl = adParamsBuilder.coverUrl;
        videoUrl = adParamsBuilder.videoUrl;
        packageName = adParamsBuilder.packageName;
        reportUrl = adParamsBuilder.reportUrl;
        extra = adParamsBuilder.extra;
        source = adParamsBuilder.source;
        enabled = adParamsBuilder.enabled;
        tag = adParamsBuilder.tag;
        sessionId = adParamsBuilder.sessionId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Unlike the builder path, this setter applies no clamping, so a negative value is stored as
     * given.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Mutable, chainable collector: each setter returns the same builder, so calls can be strung
     * together before build(); reusing one builder for several builds gives instances with the
     * same values.
     */
    public static class AdParamsBuilder {
        private String appId;
        private String adId;
        private int position;
        private String title;
        private String source = "unkown";
        private int count;
        private String coverUrl;
        private String videoUrl;
        private String packageName;
        private String reportUrl;
        private String extra;
        /**
         * Starts as null, so a built AdParams carries a null sessionId unless setSessionId was
         * called.
         */
        private String sessionId = null;
        private boolean enabled;
        private String tag;

        public AdParamsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdParamsBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public AdParamsBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public AdParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdParamsBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AdParamsBuilder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public AdParamsBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public AdParamsBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AdParamsBuilder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public AdParamsBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public AdParamsBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Null or empty input is ignored, leaving the previous or default source in place; e.g.
         * setSource("") keeps "unkown".
         */
        public AdParamsBuilder setSource(String source) {
            if (!TextUtils.isEmpty(source)) {
                this.source = source;
            }
            return this;
        }

        public AdParamsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AdParamsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call creates a new AdParams from the builder's current state, applying the zero
         * clamps at that moment.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
