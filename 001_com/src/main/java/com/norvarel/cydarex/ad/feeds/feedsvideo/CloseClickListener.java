/*
 * Click listener for FeedVideoAdView's close button. A click calls hide(false, true), so only
 * onAdClosed is notified and onAdShown is not.
 */
package com.norvarel.cydarex.ad.feeds.feedsvideo;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final FeedVideoAdView view;

    private CloseClickListener(FeedVideoAdView view) {
        this.view = view;
    }

    public static View.OnClickListener create(FeedVideoAdView view) {
        return new CloseClickListener(view);
    }

    @Override
    public void onClick(View view) {
        this.view.hide(false, true);
    }
}
