// Stand-in for the ad SDK's TaskCenterRefreshListener (the SDK can't be had).
package com.elvenor.advlib.ui.front;

public interface TaskCenterRefreshListener {
    void onRefreshFinish();
}
