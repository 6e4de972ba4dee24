/*
 * Describes the HTTP call for timer info: getUrl joins AppConstants.HOST with the info path, and
 * getObj turns the response body into a TimerMoreDataBean through JSONUtils.
 */
package com.fenlano.bumblebee.video.timer.model;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900246)
public class TimerInfoRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(2020);
        String url = AppConstants.HOST + "/bumblebee/timer/info";
        MethodBeat.o(2020);
        return url;
    }

    @Override
    public Object getObj(String s) {
        MethodBeat.i(2021);
        Object obj = JSONUtils.fromJson(s, TimerMoreDataBean.class);
        MethodBeat.o(2021);
        return obj;
    }

    /**
     * Returning false tells the framework this response follows its normal API format.
     */
    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
