/*
 * Describes the call-end card endpoint to the HTTP layer: a URL built from the app host, and
 * parsing of the response JSON into a RingCallEndCardModel. Its request code 10004 is the one
 * RingCallEndCardRequestTask sends and checks in onResult.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.ring.model.RingCallEndCardModel;

/**
 * Description: 来电结束卡片请求
 */
@HttpAnnotation(requestCode = 10004)
public class RingCallEndCardRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1074);
        String url = AppConstants.HOST + "/bumblebee/card/guide";
        MethodBeat.o(1074);
        return url;
    }

    @Override
    public Object getObj(String response) {
        MethodBeat.i(1075);
        Object obj = JSONUtils.fromJson(response, RingCallEndCardModel.class);
        MethodBeat.o(1075);
        return obj;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
