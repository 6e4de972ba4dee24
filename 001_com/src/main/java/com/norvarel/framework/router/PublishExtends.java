package com.norvarel.framework.router;

import com.fenlano.bumblebee.publish.PublishLifecycle;

public class PublishExtends {
    public static void init() {
        new PublishLifecycle().init();
    }
}
