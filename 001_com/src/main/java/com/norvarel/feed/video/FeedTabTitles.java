package com.norvarel.feed.video;

import android.text.TextUtils;

import com.norvarel.feed.video.config.FeedConfig;

public class FeedTabTitles {
    /**
     * Evaluated once at class load; empty config values fall back to the fixed labels.
     */
    public final static String originalTabTitle = TextUtils.isEmpty(FeedConfig.getOriginalTabTitle()) ? "原创" : FeedConfig.getOriginalTabTitle();
    public final static String recommendTabTitle = TextUtils.isEmpty(FeedConfig.getReportTag()) ? "推荐" : FeedConfig.getReportTag();
}
