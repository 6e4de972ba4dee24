/*
 * RxJava error handler for the ad stream: any Throwable the ad Observable reports makes the owning
 * fragment hide its loading view and show the fallback image.
 */
package com.norvarel.cydarex.ad.adservice;

import io.reactivex.functions.Consumer;

final class AdErrorConsumer implements Consumer<Throwable>{

    private final PhotoViewAdFragment fragment;

    private AdErrorConsumer(PhotoViewAdFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer<Throwable> create(PhotoViewAdFragment fragment) {
        return new AdErrorConsumer(fragment);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
       fragment.loadFallbackImage();
    }
}
