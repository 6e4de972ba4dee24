/*
 * Describes the short-video list endpoint for request code 800002, the plain list request from
 * VideoListLoader. The URL is the configured channel plus /api/feed/list, and the body is parsed
 * into a VideoListResponse.
 */
package com.norvarel.feed.video.detail.d;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@HttpAnnotation(requestCode = 800002)
public class VideoListRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(4358);
        String url = FeedConfig.getChannel() + "/api/feed/list";
        MethodBeat.o(4358);
        return url;
    }

    @Override
    public Object getObj(String s) {
        MethodBeat.i(4359);
        // On success, handleResponse casts this object back to VideoListResponse.
        Object object = JSONUtils.fromJson(s, VideoListResponse.class);
        MethodBeat.o(4359);
        return object;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
