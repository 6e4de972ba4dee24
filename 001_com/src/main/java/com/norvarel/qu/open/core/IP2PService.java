package com.norvarel.qu.open.core;

import com.norvarel.qu.open.core.model.P2PDownloadInfo;

/** A P2P download accelerator: maps a CDN url to its P2P url and reports how a download went. */
public interface IP2PService {
    void init();

    /**
     * This is the callback form; the overload below returns the url directly.
     */
    void getP2PUrl(String originUrl, IP2PGetUrlListener callback);

    String getP2PUrl(String originUrl);

    P2PDownloadInfo getP2PInfo(String url);
}
