package com.norvarel.framework.router;

import com.norvarel.feed.video.component.VideoFeedComponent;

public class Video_feedExtends {
    public static void init(){
        new VideoFeedComponent().init();
    }
}
