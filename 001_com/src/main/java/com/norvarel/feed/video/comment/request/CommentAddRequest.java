/*
 * Describes the add-comment call for the HTTP framework: getUrl joins FeedConfig's channel prefix
 * with the add path, and getObj passes the raw response body to parseResponse, which maps it with
 * JSONUtils onto a CommentItemModel.
 */
package com.norvarel.feed.video.comment.request;

import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@HttpAnnotation(requestCode = 800010)
public class CommentAddRequest implements ApiSpec {

    @Override
    public String getUrl() {
        // Each MethodBeat.i is paired with an o carrying the same id before the method returns, so
        // any new return path needs its own o call.
        MethodBeat.i(3905);
        String sb = FeedConfig.getChannel() +
                "/api/comment/add";
        MethodBeat.o(3905);
        return sb;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public Object getObj(final String rspData) {
        MethodBeat.i(3907);
        final Object parseResponse = this.parseResponse(rspData);
        MethodBeat.o(3907);
        return parseResponse;
    }

    public CommentItemModel parseResponse(final String msg) {
        MethodBeat.i(3906);
        final CommentItemModel commentListModel = JSONUtils.fromJson(msg, CommentItemModel.class);
        MethodBeat.o(3906);
        return commentListModel;
    }
}
