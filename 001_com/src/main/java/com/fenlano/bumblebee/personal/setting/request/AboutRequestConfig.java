/*
 * Describes the API behind request code 4001: the URL is AppConstants.HOST plus
 * "/bumblebee/about", getObj passes the response string through unchanged, and replies are treated
 * as API-formatted.
 */
package com.fenlano.bumblebee.personal.setting.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 4001)
public class AboutRequestConfig implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(58);
        String url = AppConstants.HOST + "/bumblebee/about";
        MethodBeat.o(58);
        return url;
    }

    @Override
    public Object getObj(String str) {
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
