/*
 * Defines the start endpoint under request code 10003, the code StartLoader sends and cancels. The
 * URL is the app host plus "/bumblebee/start", and getObj parses the response into a
 * BumblebeeStartModel.
 */
package com.fenlano.bumblebee.start.config;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

/**
 * Business: Load start from server.
 */
@HttpAnnotation(requestCode = 10003)
public class StartRequest implements ApiSpec {

    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/start";
    }

    public BumblebeeStartModel parseStart(String stringResult) {
        return JSONUtils.fromJson(stringResult, BumblebeeStartModel.class);
    }

    @Override
    public Object getObj(String s) {
        return parseStart(s);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

}
