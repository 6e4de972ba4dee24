package com.fenlano.bumblebee.ring.init;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.norvarel.open.common.base.BaseApplication;
import com.fenlano.bumblebee.ring.notification.CallNotificationManager;
import com.fenlano.bumblebee.ring.starter.CallListenerStarter;

/**
 * The ring module's start: gives the call notifications their context and starts the call
 * listener that shows the ring video on incoming calls.
 */
@Component("ring")
public class RingInitializer extends AbsLifecycle {
    @Override
    public void init() {
        // The application context, which outlives every activity. It is set before the call
        // listener starts.
        CallNotificationManager.getInstance().setContext(BaseApplication.getInstance());
        CallListenerStarter.startCallListenerService();
    }
}
