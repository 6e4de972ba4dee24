/*
 * Request description for the post detail endpoint: getUrl joins the shared host constant with the
 * detail path, and getObj parses the response text into a CommonDetailModel through JSONUtils. The
 * annotation's request code tags this request.
 */
package com.fenlano.bumblebee.video.detail.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

@HttpAnnotation(requestCode = 900201)
public class PostDetailRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(1672);
        String str = AppConstants.HOST + "/bumblebee/posts/detail";
        MethodBeat.o(1672);
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1674);
        // Delegating to the public typed parser means getObj and direct parseModel calls produce
        // the same result.
        CommonDetailModel parseModel = parseModel(str);
        MethodBeat.o(1674);
        return parseModel;
    }

    public CommonDetailModel parseModel(String str) {
        MethodBeat.i(1673);
        CommonDetailModel commonDetailModel = JSONUtils.toObj(str, CommonDetailModel.class);
        MethodBeat.o(1673);
        return commonDetailModel;
    }
}
