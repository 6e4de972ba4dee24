/*
 * Describes one HTTP endpoint for the networking framework. getUrl joins AppConstants.HOST with
 * the migu video path, and getObj turns the response body string into a
 * CommunityShortVideoListModel through JSONUtils.parseObject.
 */
package com.fenlano.bumblebee.ring.response;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.detail.model.CommunityShortVideoListModel;

@HttpAnnotation(requestCode = 100324)
public class MiguVideoRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1115);
        String url = AppConstants.HOST + "/bumblebee/migu/video";
        MethodBeat.o(1115);
        return url;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1116);
        // The parsed model is returned as a plain Object, so the receiver must cast it to
        // CommunityShortVideoListModel.
        Object o = JSONUtils.parseObject(str, CommunityShortVideoListModel.class);
        MethodBeat.o(1116);
        return o;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
