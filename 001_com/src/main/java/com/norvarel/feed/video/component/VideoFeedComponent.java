/*
 * Lifecycle component registered under the name video_feed, whose init does nothing.
 */
package com.norvarel.feed.video.component;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("video_feed")
public class VideoFeedComponent extends AbsLifecycle {
    @Override
    public void init() {

    }
}
