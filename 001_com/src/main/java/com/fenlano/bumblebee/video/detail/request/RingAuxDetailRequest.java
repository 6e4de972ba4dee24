/*
 * Request description for the posts auxdetail endpoint: getUrl joins the shared host constant with
 * that path, and getObj parses the response text into a RingDetailConfig through JSONUtils. The
 * annotation's request code tags this request.
 */
package com.fenlano.bumblebee.video.detail.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;

@HttpAnnotation(requestCode = 900248)
public class RingAuxDetailRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1670);
        String str = AppConstants.HOST + "/bumblebee/posts/auxdetail";
        MethodBeat.o(1670);
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1671);
        Object ringDetailConfig = JSONUtils.toObj(str, RingDetailConfig.class);
        MethodBeat.o(1671);
        return ringDetailConfig;
    }
}
