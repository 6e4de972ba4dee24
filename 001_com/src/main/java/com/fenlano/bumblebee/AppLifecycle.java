package com.fenlano.bumblebee;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

/**
 * Registered under the name "app". init does nothing.
 */
@Component("app")
public class AppLifecycle extends AbsLifecycle {
    @Override
    public void init() {

    }
}
