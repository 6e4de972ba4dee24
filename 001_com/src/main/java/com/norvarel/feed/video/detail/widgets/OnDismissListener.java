/*
 * Callback interface with a single no-argument method that reports a dismissal.
 */
package com.norvarel.feed.video.detail.widgets;

public interface OnDismissListener {


    void onDismiss();
}
