/*
 * Two-callback interface reporting whether an ad loaded or failed.
 */
package com.norvarel.feed.ad.listener;

/**
 * Description : 广告加载&进行曝光监听.
 */
public interface AdExposureListener {
    void onLoaded();

    void onFailed();
}
