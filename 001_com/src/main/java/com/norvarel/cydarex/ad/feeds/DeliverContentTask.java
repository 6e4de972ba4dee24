/*
 * Runnable used by CpcFeedAd for splash report models. It is posted at the front of the main
 * Handler queue and later calls onContentLoaded on the UI thread, with the bundle in both slots.
 */
package com.norvarel.cydarex.ad.feeds;

import com.elvenor.advlib.core.ICliBundle;

final class DeliverContentTask implements Runnable {

    private final boolean sync;
    private final CpcFeedAd owner;
    private final ICliBundle bundle;

    private DeliverContentTask(CpcFeedAd owner, ICliBundle bundle, boolean sync) {
        this.owner = owner;
        this.bundle = bundle;
        this.sync = sync;
    }

    public static Runnable create(CpcFeedAd owner, ICliBundle bundle, boolean sync) {
        return new DeliverContentTask(owner, bundle, sync);
    }

    @Override
    public void run() {
        owner.onContentLoaded(bundle, bundle, sync);
    }
}
