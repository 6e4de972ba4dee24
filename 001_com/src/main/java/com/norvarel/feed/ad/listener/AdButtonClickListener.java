/*
 * Single-callback interface for a press on an ad's button.
 */
package com.norvarel.feed.ad.listener;

/**
 * Description : 点击广告按钮点击事件监听.
 */
public interface AdButtonClickListener {
    void onButtonClick();
}
