/*
 * Maps an integer P2P type to a service object. Type 0 and any unknown value get one shared no-op
 * EmptyP2PService, while types 1 and 2 each get a service created on first request and reused
 * afterwards.
 */
package com.norvarel.qu.open;

import static com.norvarel.qu.open.P2PConstants.P2PTYPE_NONE;
import static com.norvarel.qu.open.P2PConstants.P2PTYPE_WANGSU;
import static com.norvarel.qu.open.P2PConstants.P2PTYPE_XUNLEI;

import com.norvarel.qu.open.core.CNCP2PService;
import com.norvarel.qu.open.core.EmptyP2PService;
import com.norvarel.qu.open.core.IP2PService;
import com.norvarel.qu.open.core.XLP2PService;

public class P2PDownloadManager {

    private static final IP2PService mEmptyP2PService = new EmptyP2PService();

    private static XLP2PService xlp2PService;

    private static CNCP2PService cncp2PService;

    public static IP2PService getP2PService(int type) {
        IP2PService mService;
        switch (type) {
            case P2PTYPE_NONE:
                mService = mEmptyP2PService;
                break;
            case P2PTYPE_XUNLEI:
                // The constructor reads the stored library path from MMKV, so creating the service
                // once keeps that state and its init progress across later requests.
                if (xlp2PService == null) {
                    xlp2PService = new XLP2PService();
                }
                mService = xlp2PService;
                break;
            case P2PTYPE_WANGSU:
                if (cncp2PService == null) {
                    cncp2PService = new CNCP2PService();
                }
                mService = cncp2PService;
                break;
            default:
                mService = mEmptyP2PService;
                break;
        }
        return mService;
    }

}
