/*
 * Two-callback interface for an ad dialog being shown and dismissed.
 */
package com.norvarel.feed.ad.listener;

/**
 * Description : 广告弹窗状态监听.
 */
public interface AdDialogListener {
    void onShow();

    void onDismiss();
}
