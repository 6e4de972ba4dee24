/*
 * Runnable that carries a CpcFeedAd, its delivered bundle and the sync flag, so the SDK content
 * callback can post the delivery through TaskScheduler. run passes the bundle as both of
 * onContentLoaded's bundle arguments.
 */
package com.norvarel.cydarex.ad.feeds;

import com.elvenor.advlib.core.ICliBundle;

final class DeliverContentPostTask implements Runnable {

    private final boolean sync;
    private final CpcFeedAd owner;
    private final ICliBundle bundle;

    private DeliverContentPostTask(CpcFeedAd owner, ICliBundle bundle, boolean sync) {
        this.owner = owner;
        this.bundle = bundle;
        this.sync = sync;
    }

    public static Runnable create(CpcFeedAd owner, ICliBundle bundle, boolean sync) {
        return new DeliverContentPostTask(owner, bundle, sync);
    }

    @Override
    public void run() {
        owner.onContentLoaded(bundle, bundle, sync);
    }
}
