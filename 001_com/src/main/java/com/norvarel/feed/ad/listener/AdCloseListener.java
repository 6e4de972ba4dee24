/*
 * Single-callback interface called when an ad is closed.
 */
package com.norvarel.feed.ad.listener;

/**
 * Description : 广告关闭监听接口.
 */
public interface AdCloseListener {
    void onClose();
}
