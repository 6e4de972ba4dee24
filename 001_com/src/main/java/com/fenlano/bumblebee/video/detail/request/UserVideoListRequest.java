/*
 * Request description for the user video list endpoint: getUrl joins the shared host constant with
 * that path, and getObj parses the response into a CommunityShortVideoListModel, the same type the
 * vertical-detail request returns. The annotation's request code tags it.
 */
package com.fenlano.bumblebee.video.detail.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.detail.model.CommunityShortVideoListModel;

@HttpAnnotation(requestCode = 900223)
public class UserVideoListRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(1679);
        String str = AppConstants.HOST + "/bumblebee/user/listVideo";
        MethodBeat.o(1679);
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1680);
        Object communityShortVideoListModel = JSONUtils.toObj(str, CommunityShortVideoListModel.class);
        MethodBeat.o(1680);
        return communityShortVideoListModel;
    }
}
