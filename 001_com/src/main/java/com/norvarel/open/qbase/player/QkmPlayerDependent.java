package com.norvarel.open.qbase.player;

/**
 * Prepares the Qkm player before the first playback.
 */
public interface QkmPlayerDependent {

    /**
     * QkmPlayerInitializer, the singleton implementation, ignores every call after the first.
     */
    void init();
}
