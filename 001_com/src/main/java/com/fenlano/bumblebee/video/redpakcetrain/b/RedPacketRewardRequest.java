/*
 * Describes the red packet reward endpoint for request code 900028; getObj passes the response
 * through as a string, so the presenter checks only the success flag and code.
 */
package com.fenlano.bumblebee.video.redpakcetrain.b;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900028)
public class RedPacketRewardRequest implements ApiSpec {
    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/activity/red-rain-reward";
    }

    @Override
    public Object getObj(String response) {
        return response;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
