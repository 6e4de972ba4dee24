package com.cnc.p2p.download.sdk;

/**
 * Stand-in for the Wangsu (CNC) P2P SDK's error callback.
 */
public interface P2PErrorListener {
    void onError(int errorCode, String errorMsg);
}
