/*
 * Specifies the ring detail endpoint. getUrl appends the detail path to AppConstants.HOST, and
 * getObj parses the reply body into a RingListModel.
 */
package com.fenlano.bumblebee.ring.response;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900253)
public class RingDetailRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1111);
        String url = AppConstants.HOST + "/bumblebee/ring/detail";
        MethodBeat.o(1111);
        return url;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1112);
        // The detail reply is read into the same RingListModel that RingListRequest uses, so both
        // endpoints hand callers a list of CommonDetailModel entries.
        Object o = JSONUtils.parseObject(str, RingListModel.class);
        MethodBeat.o(1112);
        return o;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
