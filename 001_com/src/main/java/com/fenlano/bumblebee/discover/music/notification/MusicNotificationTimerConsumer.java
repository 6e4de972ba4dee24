/*
 * RxJava Consumer for the delayed cover load. When the timer fires, it passes the song it was
 * built with and the tick, cast to Long, to MusicNotificationManager.updateCover.
 */
package com.fenlano.bumblebee.discover.music.notification;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import io.reactivex.functions.Consumer;

final class MusicNotificationTimerConsumer implements Consumer {
    private final MusicNotificationManager manager;
    private final CommonDetailModel model;

    MusicNotificationTimerConsumer(MusicNotificationManager manager, CommonDetailModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void accept(Object tick) throws Exception {
        MethodBeat.i(855);
        manager.updateCover(model, (Long) tick);
        MethodBeat.o(855);
    }
}
