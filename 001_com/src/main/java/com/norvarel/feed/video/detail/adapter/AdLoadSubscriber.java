/*
 * Bridges a delayed RxJava emission back to CommunityVideoAdapter: each instance holds one adapter
 * and one item model, and accept passes the emitted value, cast to String, to triggerAdLoad for
 * that item.
 */
package com.norvarel.feed.video.detail.adapter;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class AdLoadSubscriber implements Consumer {
    private final CommunityVideoAdapter adapter;
    private final ShortVideoItemModel model;

    AdLoadSubscriber(CommunityVideoAdapter adapter, ShortVideoItemModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void accept(Object o) throws Exception {
        MethodBeat.i(4780);
        adapter.triggerAdLoad(model, (String) o);
        MethodBeat.o(4780);
    }
}
