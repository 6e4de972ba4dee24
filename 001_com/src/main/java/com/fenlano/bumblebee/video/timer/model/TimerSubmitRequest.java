/*
 * Describes the HTTP call to the timer submit path under AppConstants.HOST; getObj parses the
 * response with JSONUtils into the same TimerMoreDataBean the info request uses, so one model
 * serves both calls.
 */
package com.fenlano.bumblebee.video.timer.model;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900247)
public class TimerSubmitRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(2012);
        String url = AppConstants.HOST + "/bumblebee/timer/submit";
        MethodBeat.o(2012);
        return url;
    }

    @Override
    public Object getObj(String s) {
        MethodBeat.i(2013);
        Object obj = JSONUtils.fromJson(s, TimerMoreDataBean.class);
        MethodBeat.o(2013);
        return obj;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        // Returning false marks the response as being in the framework's normal API format.
        return false;
    }
}
