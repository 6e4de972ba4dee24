/*
 * Receives the closed and shown notifications sent by FeedVideoAdView.hide.
 */
package com.norvarel.cydarex.ad.feeds.feedsvideo;

public interface FeedVideoAdCallback {

    void onAdShown();

    void onAdClosed();

}
