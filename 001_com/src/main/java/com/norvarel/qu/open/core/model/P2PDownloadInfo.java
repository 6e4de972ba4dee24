package com.norvarel.qu.open.core.model;

import com.norvarel.qu.open.P2PConstants;

/** How one download was served: bytes and speed from the CDN and from peers. */
public class P2PDownloadInfo {
    /**
     * By default this describes a plain CDN download with every count "0". All values are kept as
     * strings.
     */
    private String downType = P2PConstants.DOWN_TYPE_CDN;
    private String downCdn = "0";
    private String downPeer = "0";
    private String downCdnSpeed = "0";
    private String downPeerSpeed = "0";

    public P2PDownloadInfo() {
    }

    public P2PDownloadInfo(XLP2PInfo info, String url) {
        downType = P2PConstants.DOWN_TYPE_XUNLEI;
        // A null info keeps the Xunlei type and leaves every count at "0".
        if (info != null) {
            downCdn = String.valueOf(info.cdnBytes);
            downPeer = String.valueOf(info.peerBytes);
            downCdnSpeed = String.valueOf(info.cdnSpeed);
            downPeerSpeed = String.valueOf(info.peerSpeed);
        }
    }

    /**
     * This form has no speeds, so both speed values stay "0".
     */
    public P2PDownloadInfo(long httpSize, long p2pSize) {
        downType = P2PConstants.DOWN_TYPE_WANGSU;
        downCdn = String.valueOf(httpSize);
        downPeer = String.valueOf(p2pSize);
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    public String getDownType() {
        return downType;
    }

    public String getDownCdn() {
        return downCdn;
    }

    public String getDownPeer() {
        return downPeer;
    }

    public String getDownCdnSpeed() {
        return downCdnSpeed;
    }

    public String getDownPeerSpeed() {
        return downPeerSpeed;
    }
}
