/*
 * Defines the config endpoint for the HTTP framework. Its request code 100309 is the one
 * StartLoader sends for config, the URL is the app host plus "/bumblebee/config", and getObj turns
 * the response text into a BumblebeeStartModel.
 */
package com.fenlano.bumblebee.start.config;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

/**
 * Business: The request to load config.
 */
@HttpAnnotation(requestCode = 100309)
public class ConfigRequest implements ApiSpec {

    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/config";
    }

    /**
     * The config response is parsed into the same model class that the start request uses.
     */
    public BumblebeeStartModel parseConfig(String stringResult) {
        return JSONUtils.fromJson(stringResult, BumblebeeStartModel.class);
    }

    @Override
    public Object getObj(String s) {
        return parseConfig(s);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
