package com.norvarel.framework.router;

import com.fenlano.bumblebee.video.lifecycle.VideoLifecycle;

public class VideoExtends {
    public static void init(){
        new VideoLifecycle().init();
    }
}
