/*
 * Defines the guide endpoint under request code 100318. The URL is the app host plus
 * "/bumblebee/guide", and getObj parses the response text into a BumblebeeStartModel through
 * parseGuide.
 */
package com.fenlano.bumblebee.start.config;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

/**
 * Business: The request to load guide.
 */
@HttpAnnotation(requestCode = 100318)
public class GuideRequest implements ApiSpec {

    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/guide";
    }

    /**
     * The guide response is parsed into the same BumblebeeStartModel class as the start and config
     * responses.
     */
    public BumblebeeStartModel parseGuide(String stringResult) {
        return JSONUtils.fromJson(stringResult, BumblebeeStartModel.class);
    }

    @Override
    public Object getObj(String s) {
        return parseGuide(s);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

}
