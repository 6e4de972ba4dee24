/*
 * Describes the comment-like call: the URL is FeedConfig's channel prefix plus the like path, and
 * getObj turns the response body into a CommentLikeModel through parseResponse and JSONUtils.
 */
package com.norvarel.feed.video.comment.request;

import com.norvarel.feed.video.comment.model.CommentLikeModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@HttpAnnotation(requestCode = 800011)
public class CommentLikeRequest implements ApiSpec {

    @Override
    public String getUrl() {
        MethodBeat.i(3902);
        String sb = FeedConfig.getChannel() +
                "/api/comment/like";
        // The exit mark 3902 matches the entry mark at the start of getUrl; the two must stay
        // paired.
        MethodBeat.o(3902);
        return sb;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(final String rspData) {
        MethodBeat.i(3904);
        final Object parseResponse = this.parseResponse(rspData);
        MethodBeat.o(3904);
        return parseResponse;
    }

    /**
     * The whole body string goes to JSONUtils; CommentLikeModel declares no fields, so no value
     * from the body is kept on the result.
     */
    public CommentLikeModel parseResponse(final String msg) {
        MethodBeat.i(3903);
        final CommentLikeModel commentListModel = JSONUtils.fromJson(msg, CommentLikeModel.class);
        MethodBeat.o(3903);
        return commentListModel;
    }
}
