package com.norvarel.platform.album.ui.callback;

/**
 * Shows or hides error tips and is told when data changes.
 */
public interface ErrorTipsListener {
    void showErrorTips();

    void hideErrorTips();

    void notifyDataChanged();
}
