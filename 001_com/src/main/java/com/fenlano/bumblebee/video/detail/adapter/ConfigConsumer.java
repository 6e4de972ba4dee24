/*
 * RxJava Consumer<String> bound to one DetailAdapter and one CommonDetailModel. Each string it
 * accepts is passed, together with that fixed model, to owner.delayLoadAd between MethodBeat entry
 * and exit calls.
 */
package com.fenlano.bumblebee.video.detail.adapter;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import io.reactivex.functions.Consumer;

final class ConfigConsumer implements Consumer<String> {
    private final DetailAdapter owner;
    private final CommonDetailModel model;

    ConfigConsumer(DetailAdapter owner, CommonDetailModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void accept(String o) throws Exception {
        MethodBeat.i(2302);
        owner.delayLoadAd(model, o);
        MethodBeat.o(2302);
    }
}
