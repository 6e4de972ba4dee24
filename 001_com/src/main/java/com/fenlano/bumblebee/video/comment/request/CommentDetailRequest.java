/*
 * Describes the comment detail API call for the HTTP framework. The annotation gives its request
 * code, and getUrl joins the shared host constant with the detail path. getObj turns a response
 * body into a single CommentModel through JSONUtils.
 */
package com.fenlano.bumblebee.video.comment.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

@HttpAnnotation(requestCode = 900229)
public class CommentDetailRequest implements ApiSpec {

    @Override
    public Object getObj(String body) {
        MethodBeat.i(1450);
        CommentModel model = parseModel(body);
        MethodBeat.o(1450);
        return model;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        // Returning false reports that the response follows the framework's API format.
        return false;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(1448);
        String url = AppConstants.HOST + "/bumblebee/comment/details";
        MethodBeat.o(1448);
        return url;
    }

    public CommentModel parseModel(String body) {
        MethodBeat.i(1449);
        CommentModel model = JSONUtils.fromJson(body, CommentModel.class);
        MethodBeat.o(1449);
        return model;
    }
}
