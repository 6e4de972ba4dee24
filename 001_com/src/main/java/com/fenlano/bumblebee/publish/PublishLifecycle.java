/*
 * Registers a router lifecycle component named "publish" whose init step does nothing.
 */
package com.fenlano.bumblebee.publish;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("publish")
public class PublishLifecycle extends AbsLifecycle {
    @Override
    public void init() {

    }
}
