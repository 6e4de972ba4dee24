/*
 * Defines the collection-detail HTTP call: the URL is FeedConfig.getChannel() plus a fixed path,
 * and getObj parses the response text into a VideoListResponse. Request code 800007 ties it to
 * CollectionListRepository's send, result and cancel calls.
 */
package com.norvarel.feed.video.collection.api;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;

@HttpAnnotation(requestCode = 800007)
public class CollectionDetailRequest implements ApiSpec {
    @Override
    public String getUrl() {
        return FeedConfig.getChannel() + "/api/collection/detail";
    }

    @Override
    public Object getObj(String string_result) {

        return JSONUtils.toObj(string_result, VideoListResponse.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {

        return false;
    }

}
