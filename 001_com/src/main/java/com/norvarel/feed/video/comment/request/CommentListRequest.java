/*
 * Describes the comment-list call: getUrl appends the list path to FeedConfig's channel prefix,
 * and getObj delegates to parseResponse, which maps the body with JSONUtils onto a
 * CommentListModel.
 */
package com.norvarel.feed.video.comment.request;

import com.norvarel.feed.video.comment.model.CommentListModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@HttpAnnotation(requestCode = 800001)
public class CommentListRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(3899);
        String sb = FeedConfig.getChannel() +
                "/api/comment/list";
        MethodBeat.o(3899);
        return sb;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(final String rspData) {
        MethodBeat.i(3901);
        final Object parseResponse = this.parseResponse(rspData);
        MethodBeat.o(3901);
        return parseResponse;
    }

    /**
     * Typed entry point: getObj returns this same result widened to Object, so a caller that knows
     * the request type can call this directly.
     */
    public CommentListModel parseResponse(final String msg) {
        MethodBeat.i(3900);
        final CommentListModel commentListModel = JSONUtils.fromJson(msg, CommentListModel.class);
        MethodBeat.o(3900);
        return commentListModel;
    }
}
