package com.norvarel.framework.coldstart.report;

import android.os.Handler;
import android.os.Message;

/**
 * Passes messages on to the Handler.Callback it wraps (none: not handled).
 */
public class ProxyCallback implements Handler.Callback {

    private final Handler.Callback target;

    public ProxyCallback(Handler.Callback target) {
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler go on to its own handleMessage.
        return target != null && target.handleMessage(msg);
    }
}
