/*
 * Starts ring setup by creating a fresh RingInitializer and calling its init.
 */
package com.norvarel.framework.router;

import com.fenlano.bumblebee.ring.init.RingInitializer;

public class RingExtends {

    public static void init() {
        new RingInitializer().init();
    }
}
