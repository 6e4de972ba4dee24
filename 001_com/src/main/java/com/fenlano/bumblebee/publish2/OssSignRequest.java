/*
 * Describes the upload-credential request: its URL is the configured host plus the sign path, and
 * its reply JSON is parsed into an AccessToken, which PublishRequester.onTokenFetched later casts
 * and copies into a PublishConentTask.
 */
package com.fenlano.bumblebee.publish2;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.model.AccessToken;

/**
 * This request code is the one PublishRequester posts in fetchUploadToken and matches in onResult.
 */
@HttpAnnotation(requestCode = 900029)
public class OssSignRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(2318);
        String substring = AppConstants.HOST + "/bumblebee/oss/sign";MethodBeat.o(2318);
        return substring;
    }

    @Override
    public Object getObj(String jsonString) {
        MethodBeat.i(2319);
        Object obj = JSONUtils.fromJson(jsonString, AccessToken.class);MethodBeat.o(2319);
        return obj;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
