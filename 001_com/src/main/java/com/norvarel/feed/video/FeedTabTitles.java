/*
 * Tab titles fixed once at class initialisation from FeedConfig's report key and tag, with
 * built-in defaults used when either is empty.
 */
package com.norvarel.feed.video;

import android.text.TextUtils;

import com.norvarel.feed.video.config.FeedConfig;

public class FeedTabTitles {
    public final static String EXTRA_VIDEO_TAB_TITLE = TextUtils.isEmpty(FeedConfig.getReportKey()) ? "原创" : FeedConfig.getReportKey();
    public final static String DEFAULT_VIDEO_TAB_TITLE = TextUtils.isEmpty(FeedConfig.getReportTag()) ? "推荐" : FeedConfig.getReportTag();
}
