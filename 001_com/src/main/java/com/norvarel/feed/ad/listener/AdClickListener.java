package com.norvarel.feed.ad.listener;

/**
 * Description : 点击广告图片或者按钮 进行点击事件监听.
 */
public interface AdClickListener {
    /**
     * Covers clicks on either the ad image or its button.
     */
    void onClick();
}
