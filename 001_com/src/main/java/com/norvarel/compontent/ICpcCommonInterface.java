package com.norvarel.compontent;

/** Calls between the H5 pages and the CPC ad side. */
public interface ICpcCommonInterface {
    interface Callback {
        void onSyncResult(String result);
    }
}
