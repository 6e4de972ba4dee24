/*
 * Registers a lifecycle component under the key "discover" whose init hook does no work.
 */
package com.fenlano.bumblebee.discover.lifecycle;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("discover")
public class DiscoverLifecycle extends AbsLifecycle {

    @Override
    public void init() {
    }
}
