package com.cnc.p2p.download.sdk;

import java.util.HashMap;

/**
 * Stand-in for the Wangsu (CNC) P2P SDK's download-state callback.
 */
public interface P2PStateListener {
    void onState(int statusCode, long httpSize, long p2pSize, HashMap<String, String> map);
}
