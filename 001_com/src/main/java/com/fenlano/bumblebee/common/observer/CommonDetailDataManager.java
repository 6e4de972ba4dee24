/*
 * Singleton that broadcasts like, download and set-ring actions on a CommonDetailModel to every
 * registered DetailActionListener. Each dispatch method holds the Observable list lock for the
 * whole loop and calls the listeners in registration order on the caller's thread.
 */
package com.fenlano.bumblebee.common.observer;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

public class CommonDetailDataManager extends Observable<CommonDetailDataManager.DetailActionListener> {

    public static CommonDetailDataManager getInstance() {
        MethodBeat.i(3104);
        CommonDetailDataManager detailDataManager = Holder.instance;
        MethodBeat.o(3104);
        return detailDataManager;
    }

    /**
     * Holder defers construction to the first getInstance call and relies on class initialisation
     * running once.
     */
    private static class Holder {
        private final static CommonDetailDataManager instance;

        static {
            MethodBeat.i(3103);
            instance = new CommonDetailDataManager();
            MethodBeat.o(3103);
        }
    }

    private CommonDetailDataManager() {

    }


    /**
     * The item is passed on as given, null included; none of the three dispatch methods checks it.
     */
    public void dispatchLike(CommonDetailModel item) {
        MethodBeat.i(3105);
        try {
            synchronized (this.observers) {
                // The for-each iterator throws ConcurrentModificationException if a listener adds
                // or removes an observer during onLike, so listeners must not change registrations
                // inside these callbacks.
                for (DetailActionListener observer : this.observers) {
                    observer.onLike(item);
                }
            }
        } catch (Throwable t) {
            // Ends the trace on failure before rethrowing, so it pairs with the entry recorded
            // above.
            MethodBeat.o(3105);
            throw t;
        }
        MethodBeat.o(3105);
    }

    public void dispatchDownload(CommonDetailModel item) {
        MethodBeat.i(3106);
        try {
            synchronized (this.observers) {
                for (DetailActionListener observer : this.observers) {
                    observer.onDownload(item);
                }
            }
        } catch (Throwable t) {
            MethodBeat.o(3106);
            throw t;
        }
        MethodBeat.o(3106);
    }

    public void dispatchSetRing(CommonDetailModel item) {
        MethodBeat.i(3107);
        try {
            synchronized (this.observers) {
                for (DetailActionListener observer : this.observers) {
                    observer.onSetRing(item);
                }
            }
        } catch (Throwable t) {
            MethodBeat.o(3107);
            throw t;
        }
        MethodBeat.o(3107);
    }

    public interface DetailActionListener {

        void onLike(CommonDetailModel item);

        void onDownload(CommonDetailModel item);

        void onSetRing(CommonDetailModel item);

    }


}
