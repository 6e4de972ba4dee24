/*
 * Describes the collection category request to the HTTP framework: the URL is the configured
 * channel plus a fixed path, and the response text is parsed by JSON into a
 * CollectionListResponse.
 */
package com.norvarel.feed.video.collectionTab.api;

import com.norvarel.feed.video.collectionTab.model.CollectionListResponse;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 800008 is the same code that CollectionListRepository sends with, switches on in onResult and
 * cancels by.
 */
@HttpAnnotation(requestCode = 800008)
public class CollectionCategoryApi implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(3820);
        String url =  FeedConfig.getChannel() + "/api/collection/category";
        MethodBeat.o(3820);
        return url;
    }

    @Override
    public Object getObj(String s) {
        MethodBeat.i(3821);
        Object o = JSONUtils.fromJson(s, CollectionListResponse.class);
        MethodBeat.o(3821);
        return o;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
