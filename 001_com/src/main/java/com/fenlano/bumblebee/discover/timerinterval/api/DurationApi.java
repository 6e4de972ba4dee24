/*
 * Describes the request for the duration endpoint: getUrl joins the shared host constant with a
 * fixed path, and getObj hands the raw response string back unchanged, so the caller does the
 * parsing.
 */
package com.fenlano.bumblebee.discover.timerinterval.api;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 100310)
public class DurationApi implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(794);
        String url = AppConstants.HOST + "/bumblebee/activity/duration";
        MethodBeat.o(794);
        return url;
    }

    @Override
    public Object getObj(String responseStr) {
        return responseStr;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
