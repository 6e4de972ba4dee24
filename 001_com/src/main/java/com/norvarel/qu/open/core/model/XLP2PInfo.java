package com.norvarel.qu.open.core.model;

/** The task info the Xunlei SDK returns as JSON for one url (bytes and bytes per second). */
public class XLP2PInfo {
    /**
     * The byte fields count bytes and the speed fields count bytes per second.
     */
    public long cdnBytes;
    public long peerBytes;
    public long cdnSpeed;
    public long peerSpeed;
}
