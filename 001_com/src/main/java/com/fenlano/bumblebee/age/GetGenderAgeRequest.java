/*
 * Describes the fetch request bound to request code 100308. getUrl appends a fixed path to
 * AppConstants.HOST. getObj parses the response JSON into a GenderAge, and
 * GenderAgeServiceImp.onGenderAgeFetched later caches that object. isResponseNotApiFormat returns
 * false, so the response is handled in the usual API format.
 */
package com.fenlano.bumblebee.age;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.age.model.GenderAge;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 100308)
public class GetGenderAgeRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(11386);
        String url = AppConstants.HOST + "/bumblebee/user/get-gender-age";
        MethodBeat.o(11386);
        return url;
    }

    @Override
    public Object getObj(String resp) {
        MethodBeat.i(11387);
        Object obj = JSONUtils.parseObject(resp, GenderAge.class);
        MethodBeat.o(11387);
        return obj;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
