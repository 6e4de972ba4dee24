/*
 * Defines the collection list API call registered under request code 800009: the framework asks it
 * for the endpoint URL, then hands it the response body to parse into a CollectionList.
 */
package com.norvarel.feed.video.mutilCollection.api;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.mutilCollection.model.CollectionList;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * @Description 合集列表
 */
@HttpAnnotation(requestCode = 800009)
public class CollectionListRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(4544);

        // The endpoint is whatever FeedConfig.getChannel() returns followed by the fixed path,
        // with nothing else added.
        String url = FeedConfig.getChannel() + "/api/collection/list";

        MethodBeat.o(4544);
        return url;
    }

    @Override
    public Object getObj(String data) {
        MethodBeat.i(4545);

        Object collectionList = JSONUtils.fromJson(data, CollectionList.class);

        MethodBeat.o(4545);
        return collectionList;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
