package com.norvarel.framework.router;

import com.norvarel.feed.video.lifecycle.VideoFeedLifecycle;

public class Video_feedExtends {
    public static void init(){
        new VideoFeedLifecycle().init();
    }
}
