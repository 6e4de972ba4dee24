/*
 * Specifies the ring category endpoint. getUrl appends the category path to AppConstants.HOST, and
 * getObj expects the reply body to be a JSON list and parses it into RingCategoryModel items.
 */
package com.fenlano.bumblebee.ring.response;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;

import java.util.List;

@HttpAnnotation(requestCode = 900252)
public class RingCategoryRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1109);
        String url = AppConstants.HOST + "/bumblebee/ring/category";
        MethodBeat.o(1109);
        return url;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1110);
        // This spec uses parseList rather than parseObject, unlike the other specs in this
        // package, so callers receive a List of RingCategoryModel and cast accordingly.
        List<RingCategoryModel> list = JSONUtils.parseList(str, RingCategoryModel.class);
        MethodBeat.o(1110);
        return list;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
