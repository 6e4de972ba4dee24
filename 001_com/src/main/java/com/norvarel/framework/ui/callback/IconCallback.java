package com.norvarel.framework.ui.callback;

/**
 * Click callback of a top-bar icon.
 */
public interface IconCallback {

    /**
     * Runs on a click of the icon; data is passed through untyped.
     */
    void onCallback(Object data);
}
