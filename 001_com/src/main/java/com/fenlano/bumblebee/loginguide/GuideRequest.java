/*
 * Describes the guide info endpoint, which GuideRequester.requestGuide reaches under request code
 * 10002. The URL is the configured host plus a fixed path.
 */
package com.fenlano.bumblebee.loginguide;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 10002)
public class GuideRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(11509);
        String string = AppConstants.HOST + "/bumblebee/user/guide";
        MethodBeat.o(11509);
        return string;
    }

    @Override
    public Object getObj(String data) {
        // Returns the response text unchanged instead of mapping it to a model.
        return data;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
