package com.fenlano.bumblebee.ring.call;

import com.norvarel.platform.log.Logger;

/** Log line of the in-call service, under one tag. */
final class CallLogger {
    /**
     * Static helper only; never instantiated.
     */
    private CallLogger() {
    }

    static void log(String msg) {
        // Every in-call line is logged at debug level under the one tag "InCall".
        Logger.d("InCall", msg);
    }
}
