/*
 * Declares request code 800005 for the timer update API. The URL is the channel base followed by
 * /api/timer/update, and the body is parsed into TimerMoreDataBean.
 */
package com.norvarel.feed.video.timer.model;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.norvarel.http.CodeChecker;

@HttpAnnotation(requestCode = 800005)
public class TimerUpdateRequest implements ApiSpec, CodeChecker {

    @Override
    public String getUrl() {
        return FeedConfig.getChannel() + "/api/timer/update";
    }

    @Override
    public Object getObj(String response) {
        return JSONUtils.fromJson(response, TimerMoreDataBean.class);
    }


    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    /**
     * Result code 13 counts as success along with 0, so callers receive the parsed bean for both.
     */
    @Override
    public boolean isSuccessCode(int code) {
        return code == 13 || code == 0;
    }
}
