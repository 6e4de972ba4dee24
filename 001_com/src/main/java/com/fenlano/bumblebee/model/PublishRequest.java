/*
 * Describes the publish endpoint for the framework's HTTP layer: getUrl appends the publish path
 * to AppConstants.HOST, getObj returns the response JSON string unchanged, and
 * isResponseNotApiFormat returns false.
 */
package com.fenlano.bumblebee.model;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900030)
public class PublishRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(2317);
        String url = AppConstants.HOST + "/bumblebee/publish";
        MethodBeat.o(2317);
        return url;
    }

    @Override
    public Object getObj(String json) {
        return json;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

}
