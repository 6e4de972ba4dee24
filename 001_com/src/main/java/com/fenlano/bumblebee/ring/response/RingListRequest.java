/*
 * Specifies the ring list endpoint. getUrl joins AppConstants.HOST with the list path, and getObj
 * parses the reply body into a RingListModel whose getData returns the CommonDetailModel list.
 */
package com.fenlano.bumblebee.ring.response;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900251)
public class RingListRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1113);
        String url = AppConstants.HOST + "/bumblebee/ring/list";
        MethodBeat.o(1113);
        return url;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1114);
        // The result is typed Object, so callers cast it to RingListModel before reading getData.
        Object o = JSONUtils.parseObject(str, RingListModel.class);
        MethodBeat.o(1114);
        return o;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
