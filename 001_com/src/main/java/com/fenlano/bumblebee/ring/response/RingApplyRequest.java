/*
 * Specifies the ring apply endpoint. getUrl builds the address from AppConstants.HOST plus the
 * apply path, and getObj parses the reply body into a single RingApplyModel.
 */
package com.fenlano.bumblebee.ring.response;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.ring.model.RingApplyModel;

@HttpAnnotation(requestCode = 900254)
public class RingApplyRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(1107);
        String url = AppConstants.HOST + "/bumblebee/ring/apply";
        MethodBeat.o(1107);
        return url;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1108);
        // The result is typed Object, so the caller casts it back to RingApplyModel before use.
        Object o = JSONUtils.parseObject(str, RingApplyModel.class);
        MethodBeat.o(1108);
        return o;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
