/*
 * Describes the request for the duration-reward endpoint in the same way as the duration request:
 * the URL is the shared host plus a fixed path, and the response string is returned untouched for
 * the caller to parse.
 */
package com.fenlano.bumblebee.discover.timerinterval.api;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 100311)
public class DurationRewardApi implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(795);
        String apiUrl = AppConstants.HOST + "/bumblebee/activity/duration-reward";
        MethodBeat.o(795);
        return apiUrl;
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
