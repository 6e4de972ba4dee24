/*
 * Describes the like-report endpoint under request code 800003, the code that
 * VideoListLoader.sendLikeEvent enqueues. The URL is built from the configured channel, and the
 * response body is parsed into PlaceholderModel.
 */
package com.norvarel.feed.video.detail.d;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.PlaceholderModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Description: 上报点赞
 */
@HttpAnnotation(requestCode = 800003)
public class VideoLikeRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(4360);
        String url = FeedConfig.getChannel() + "/api/feed/like";
        MethodBeat.o(4360);
        return url;
    }

    @Override
    public Object getObj(String s) {
        MethodBeat.i(4361);
        // VideoListLoader never reads this object; for likes it checks only the success flag and
        // the result code.
        Object object = JSONUtils.fromJson(s, PlaceholderModel.class);
        MethodBeat.o(4361);
        return object;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
