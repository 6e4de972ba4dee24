/*
 * Declares the API behind request code 10006: the bubble path on AppConstants.HOST, in the normal
 * API format.
 */
package com.fenlano.bumblebee.bottomtab;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 10006)
public class BubbleConfigRequest implements ApiSpec {

    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/bubble";
    }

    @Override
    public Object getObj(String resultResponse) {
        // The raw response string is the result object, left unparsed for the caller to convert.
        return (resultResponse);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
