package com.fenlano.bumblebee.video.comment.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

/**
 * Spec for posting a comment or a reply; the response is the posted comment.
 */
@HttpAnnotation(requestCode = 900203)
public class CommentPostRequest implements ApiSpec {

    @Override
    public Object getObj(String body) {
        // The body parses straight into CommentModel, the comment as posted.
        return JSONUtils.fromJson(body, CommentModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        // false: the response is in the API format.
        return false;
    }

    @Override
    public String getUrl() {
        return AppConstants.HOST + "/bumblebee/comment/add";
    }
}
