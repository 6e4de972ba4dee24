package com.norvarel.open.qbase.player;

import com.norvarel.framework.core.service.QkServiceDeclare;

/**
 * Marks the Qkm player as prepared; later calls do nothing.
 */
@QkServiceDeclare(api = QkmPlayerDependent.class, singleton = true)
public class QkmPlayerInitializer implements QkmPlayerDependent {
    /**
     * volatile, so a call on another thread sees the flag that an earlier call set.
     */
    private volatile boolean initialized;

    @Override
    public void init() {
        if (!initialized) {
            initialized = true;
        }
    }
}
