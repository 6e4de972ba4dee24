/*
 * Broadcasts playback events for a CommonDetailModel to the registered PlayListener observers
 * across the process. Each notify method locks the inherited observers collection, walks it and
 * calls the matching PlayListener callback with its arguments passed through. A player calls the
 * notify methods, and listeners receive them synchronously on that caller's thread. The single
 * instance comes lazily from the holder class on the first getInstance call. An exception from any
 * listener propagates to the caller and skips the listeners after it.
 */
package com.fenlano.bumblebee.discover.music.notify;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.observer.Observable;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.Iterator;
import java.util.List;

public class MusicPlayNotifier extends Observable<MusicPlayNotifier.PlayListener> {

    private static class InstanceHolder {
        private static final MusicPlayNotifier INSTANCE;

        static {
            MethodBeat.i(704);
            // Holder class initialisation runs once, on first access, even when getInstance is
            // called from several threads at once.
            INSTANCE = new MusicPlayNotifier();
            MethodBeat.o(704);
        }
    }

    public static MusicPlayNotifier getInstance() {
        MethodBeat.i(705);
        MusicPlayNotifier instance = InstanceHolder.INSTANCE;
        MethodBeat.o(705);
        return instance;
    }

    private MusicPlayNotifier() {
    }

    /**
     * Listeners are called in the iteration order of the inherited observers collection, which
     * this class does not control.
     */
    public void notifyChangeToNew(CommonDetailModel model) {
        MethodBeat.i(706);
        try {
            // The same lock guards all ten notify methods, so a slow listener delays every other
            // playback notification from other threads until it returns.
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    listener.onChangeToNew(model);
                }
            }
        } finally {
            // Runs in finally so the trace exit marker pairs with the entry marker even when a
            // listener throws.
            MethodBeat.o(706);
        }
    }

    public void notifyPrepared(CommonDetailModel model) {
        MethodBeat.i(707);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    listener.onPrepared(model);
                }
            }
        } finally {
            MethodBeat.o(707);
        }
    }

    public void notifyPlay(CommonDetailModel model) {
        MethodBeat.i(708);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    listener.onPlay(model);
                }
            }
        } finally {
            MethodBeat.o(708);
        }
    }

    public void notifyPause(CommonDetailModel model) {
        MethodBeat.i(709);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    listener.onPause(model);
                }
            }
        } finally {
            MethodBeat.o(709);
        }
    }

    public void notifyPlayDurationUpdated(CommonDetailModel model, long d, long dur) {
        MethodBeat.i(710);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    // d reaches listeners as the em parameter and dur as dur, matched by position.
                    listener.onUpdatePlayDuration(model, d, dur);
                }
            }
        } finally {
            MethodBeat.o(710);
        }
    }

    public void notifyTimeTick(CommonDetailModel model, long dur) {
        MethodBeat.i(711);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    // The dur argument arrives in the listener's second parameter, which the
                    // interface names d.
                    listener.onTimeTick(model, dur);
                }
            }
        } finally {
            MethodBeat.o(711);
        }
    }

    public void notifyCompletion(CommonDetailModel model) {
        MethodBeat.i(712);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    listener.onCompletion(model);
                }
            }
        } finally {
            MethodBeat.o(712);
        }
    }

    public void notifyError(CommonDetailModel model, int errorCode, String msg) {
        MethodBeat.i(713);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    // errorCode and msg are passed through untouched; neither is checked here.
                    listener.onError(model, errorCode, msg);
                }
            }
        } finally {
            MethodBeat.o(713);
        }
    }

    /**
     * Destroy is broadcast like the other events; listeners are not removed here, so any
     * unregistering is left to them or their owner.
     */
    public void notifyDestroy(CommonDetailModel model) {
        MethodBeat.i(714);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    listener.onDestroy(model);
                }
            }
        } finally {
            MethodBeat.o(714);
        }
    }

    public void notifyBackToListFromMv(List<CommonDetailModel> models, CommonDetailModel model, String csKey, int page) {

        MethodBeat.i(715);
        try {
            synchronized (this.observers) {
                Iterator iterator = this.observers.iterator();

                while(iterator.hasNext()) {
                    PlayListener listener = (PlayListener)iterator.next();
                    // The list, model, csKey and page go out as given; every listener gets the
                    // same list reference, not a copy made here.
                    listener.onBackToListFromMv(models, model, csKey, page);
                }
            }
        } finally {
            MethodBeat.o(715);
        }
    }

    /**
     * Listeners must implement all ten callbacks, since the interface declares no default methods;
     * each callback is invoked by exactly one notify method in this class.
     */
    public interface PlayListener {
        void onChangeToNew(CommonDetailModel model);

        void onPrepared(CommonDetailModel model);

        void onPlay(CommonDetailModel model);

        void onPause(CommonDetailModel model);

        void onTimeTick(CommonDetailModel model, long d);

        void onUpdatePlayDuration(CommonDetailModel model, long em, long dur);

        void onError(CommonDetailModel model, int errorCode, String msg);

        void onCompletion(CommonDetailModel model);

        void onDestroy(CommonDetailModel model);

        void onBackToListFromMv(List<CommonDetailModel> models, CommonDetailModel model, String csKey, int page);
    }
}
