/*
 * Broadcasts a changed CommonDetailModel to the registered ChangeListener observers across the
 * process. The single instance is created lazily by the holder class on the first getInstance
 * call; class initialisation runs once even under concurrent calls, and the private constructor
 * stops other instances.
 */
package com.fenlano.bumblebee.discover.music.notify;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.observer.Observable;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.Iterator;

public class MusicChangeNotifier extends Observable<MusicChangeNotifier.ChangeListener> {

    private static class InstanceHolder {
        private static final MusicChangeNotifier INSTANCE;

        static {
            MethodBeat.i(701);
            INSTANCE = new MusicChangeNotifier();
            MethodBeat.o(701);
        }
    }

    public static MusicChangeNotifier getInstance() {
        MethodBeat.i(702);
        MusicChangeNotifier instance = InstanceHolder.INSTANCE;
        MethodBeat.o(702);
        return instance;
    }

    private MusicChangeNotifier() {
    }

    public void notifyChanged(CommonDetailModel model) {
        MethodBeat.i(703);
        try {
            // Listeners run synchronously on the caller's thread while the observers lock is held;
            // one that throws stops the rest, and the finally block still records the exit trace.
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    ChangeListener listener = (ChangeListener)iterator.next();
                    listener.onChanged(model);
                }
            }
        } finally {
            MethodBeat.o(703);
        }
    }

    public interface ChangeListener {
        void onChanged(CommonDetailModel model);
    }
}
