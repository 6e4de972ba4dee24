/*
 * Describes the save request bound to request code 100307. getUrl appends a fixed path to
 * AppConstants.HOST. getObj parses the response JSON into a StudentStatus, and the submitGenderAge
 * callback casts its model to that type before merging it into the cached GenderAge.
 */
package com.fenlano.bumblebee.age;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.age.model.StudentStatus;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 100307)
public class SaveGenderAgeRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(11391);
        String url = AppConstants.HOST + "/bumblebee/user/save-gender-age";
        MethodBeat.o(11391);
        return url;
    }

    @Override
    public Object getObj(String resp) {
        MethodBeat.i(11392);
        Object obj = JSONUtils.parseObject(resp, StudentStatus.class);
        MethodBeat.o(11392);
        return obj;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
