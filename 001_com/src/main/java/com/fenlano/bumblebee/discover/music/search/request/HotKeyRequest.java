/*
 * Describes the hot-keyword endpoint for request code 100312: getUrl joins AppConstants.HOST with
 * the hot-key path, and getObj parses the JSON body into a list of MusicSearchRankModel.
 */
package com.fenlano.bumblebee.discover.music.search.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.search.model.MusicSearchRankModel;

import java.util.List;

@HttpAnnotation(requestCode = 100312)
public class HotKeyRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(652);
        String url = AppConstants.HOST + "/bumblebee/find/songs/hot-key";
        MethodBeat.o(652);
        return url;
    }

    @Override
    public Object getObj(String json) {
        MethodBeat.i(653);
        // The body must be a JSON array; each element maps to one ranking entry through its
        // @SerializedName keys.
        List<MusicSearchRankModel> objList = JSONUtils.parseList(json, MusicSearchRankModel.class);
        MethodBeat.o(653);
        return objList;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
