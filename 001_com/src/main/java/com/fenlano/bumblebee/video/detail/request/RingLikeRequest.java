/*
 * Request description for the ring like endpoint: getUrl joins the shared host constant with that
 * path, and getObj parses the response into a CommonDetailModel, the same type the post detail
 * request returns. The annotation's request code tags it.
 */
package com.fenlano.bumblebee.video.detail.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

@HttpAnnotation(requestCode = 100314)
public class RingLikeRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(1675);
        String str = AppConstants.HOST + "/bumblebee/ring/like";
        MethodBeat.o(1675);
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1676);
        Object commonDetailModel = JSONUtils.toObj(str, CommonDetailModel.class);
        MethodBeat.o(1676);
        return commonDetailModel;
    }
}
