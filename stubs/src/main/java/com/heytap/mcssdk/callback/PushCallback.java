// Stand-in for the OPPO (heytap) push SDK's registration callback (the SDK can't be had).
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);
}
