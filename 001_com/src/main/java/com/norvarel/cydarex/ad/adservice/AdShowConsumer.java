/*
 * RxJava success handler for the ad stream: each CpcFeedAd the Observable emits is handed to the
 * owning fragment's showAd, which decides how to render it.
 */
package com.norvarel.cydarex.ad.adservice;

import com.norvarel.cydarex.ad.feeds.CpcFeedAd;

import io.reactivex.functions.Consumer;

final class AdShowConsumer implements Consumer<CpcFeedAd> {

    private final PhotoViewAdFragment fragment;

    private AdShowConsumer(PhotoViewAdFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer<CpcFeedAd> create(PhotoViewAdFragment fragment) {
        return new AdShowConsumer(fragment);
    }

    @Override
    public void accept(CpcFeedAd ad) throws Exception {
        fragment.showAd(ad);
    }
}
