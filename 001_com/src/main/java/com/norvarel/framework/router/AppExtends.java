package com.norvarel.framework.router;

import com.fenlano.bumblebee.AppLifecycle;

public class AppExtends {
    public static void init() {
         new AppLifecycle().init();
    }
}
