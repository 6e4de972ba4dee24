/*
 * Describes request 800006: its URL joins the current channel with a fixed path, and getObj parses
 * each response body into a VideoAdReportModel through JSONUtils.
 */
package com.norvarel.feed.ad.http;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timerConfig.VideoAdReportModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;

@HttpAnnotation(requestCode = 800006)
public class AdReportRequest implements ApiSpec {

    @Override
    public String getUrl() {
        // The channel is read on every call, so a later channel change alters the URL.
        return FeedConfig.getChannel() + "/api/video/encourage";
    }

    public VideoAdReportModel parseAdReport(String data) {
        return JSONUtils.fromJson(data, VideoAdReportModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String data) {
        return parseAdReport(data);
    }
}
