/*
 * Describes the red packet rain info endpoint: its URL under AppConstants.HOST, the request code
 * 900027 that onResult matches, and a raw-string response the presenter parses as JSON.
 */
package com.fenlano.bumblebee.video.redpakcetrain.b;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900027)
public class RedPacketRainRequest implements ApiSpec {
    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/activity/red-rain";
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
