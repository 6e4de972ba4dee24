/*
 * Request description for the framework's HTTP layer: getUrl joins the shared host constant with
 * the vertical-detail path, and getObj turns the response text into a CommunityShortVideoListModel
 * through JSONUtils. The annotation's request code tags this request, and matching MethodBeat.i
 * and MethodBeat.o ids bracket getUrl and getObj.
 */
package com.fenlano.bumblebee.video.detail.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.detail.model.CommunityShortVideoListModel;

@HttpAnnotation(requestCode = 900222)
public class DetailVerticalRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(1677);
        String str = AppConstants.HOST + "/bumblebee/recommend/detailVertical";
        MethodBeat.o(1677);
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1678);
        // Same list model type as the user video list request, so both responses can be handled
        // alike.
        Object communityShortVideoListModel = JSONUtils.toObj(str, CommunityShortVideoListModel.class);
        MethodBeat.o(1678);
        return communityShortVideoListModel;
    }
}
