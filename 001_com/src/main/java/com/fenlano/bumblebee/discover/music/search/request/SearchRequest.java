/*
 * Describes the song search endpoint for request code 100313, which SearchRequestHelper sends and
 * listens for: getUrl builds the address from AppConstants.HOST, and getObj parses the body into
 * one DiscoverMusicListModel.
 */
package com.fenlano.bumblebee.discover.music.search.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;

@HttpAnnotation(requestCode = 100313)
public class SearchRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(654);
        String url = AppConstants.HOST + "/bumblebee/find/songs/search";
        MethodBeat.o(654);
        return url;
    }

    @Override
    public Object getObj(String json) {
        MethodBeat.i(655);
        // This parsed object is what SearchRequestHelper later casts and checks for a non-empty
        // music list.
        Object model = JSONUtils.parseObject(json, DiscoverMusicListModel.class);
        MethodBeat.o(655);
        return model;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
