package com.norvarel.qu.open.core;

public interface IP2PGetUrlListener {
    /**
     * This receives the P2P url for the origin url that was asked about.
     */
    void getP2PUrl(String p2pUrl);
}
