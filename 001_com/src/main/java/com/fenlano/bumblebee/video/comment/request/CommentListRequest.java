/*
 * Describes the comment list API call for the HTTP framework. getUrl builds the listv2 path on the
 * shared host, and getObj parses a response body into a CommentListModel: one page of CommentModel
 * entries with a cursor and a total count.
 */
package com.fenlano.bumblebee.video.comment.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.comment.model.CommentListModel;

@HttpAnnotation(requestCode = 900202)
public class CommentListRequest implements ApiSpec {

    @Override
    public Object getObj(String body) {
        MethodBeat.i(1453);
        CommentListModel model = parseModel(body);
        MethodBeat.o(1453);
        return model;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(1451);
        String url = AppConstants.HOST + "/bumblebee/comment/listv2";
        MethodBeat.o(1451);
        return url;
    }

    public CommentListModel parseModel(String body) {
        MethodBeat.i(1452);
        // Maps the body onto the annotated names of CommentListModel, including its nested
        // CommentModel entries and their items.
        CommentListModel model = JSONUtils.fromJson(body, CommentListModel.class);
        MethodBeat.o(1452);
        return model;
    }

}
