package com.norvarel.framework.router;

import com.fenlano.bumblebee.discover.lifecycle.DiscoverLifecycle;

public class DiscoverExtends {
    public static void init() {
        new DiscoverLifecycle().init();
    }
}
