/*
 * Describes the request registered under code 100317. getUrl joins AppConstants.HOST with the
 * allow-push path, and getObj returns the raw response string untouched.
 * TaskRemindManager.requestTaskCoin posts with this code and reads a coin field from that string
 * itself.
 */
package com.fenlano.bumblebee.task;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

/**
 * This code must match the one passed to RequestManager2.post and the typeId checked in
 * TaskRemindManager.onResult.
 */
@HttpAnnotation(requestCode = 100317)
public class AllowPushRequest implements ApiSpec {
    @Override
    public Object getObj(String response) {
        MethodBeat.i(11584);
        String result = parseAllowPushResponse(response);
        MethodBeat.o(11584);
        return result;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(11583);
        String result = AppConstants.HOST + "/bumblebee/task/allow-push";
        MethodBeat.o(11583);
        return result;
    }

    public String parseAllowPushResponse(String response) {
        return response;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

}
