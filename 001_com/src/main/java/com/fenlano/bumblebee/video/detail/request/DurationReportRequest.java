/*
 * Request description for the posts duration endpoint: getUrl joins the shared host constant with
 * that path, and getObj parses the response text into a DurationReportModel. The annotation's
 * request code tags this request.
 */
package com.fenlano.bumblebee.video.detail.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.DurationReportModel;

@HttpAnnotation(requestCode = 900225)
public class DurationReportRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(1681);
        String str = AppConstants.HOST + "/bumblebee/posts/duration";
        MethodBeat.o(1681);
        return str;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(String str) {
        MethodBeat.i(1683);
        // getObj delegates to the public parseModel, which callers can also use directly to get a
        // typed DurationReportModel instead of a plain Object.
        DurationReportModel parseModel = parseModel(str);
        MethodBeat.o(1683);
        return parseModel;
    }

    public DurationReportModel parseModel(String str) {
        MethodBeat.i(1682);
        DurationReportModel durationReportModel = JSONUtils.toObj(str, DurationReportModel.class);
        MethodBeat.o(1682);
        return durationReportModel;
    }
}
