/*
 * Singleton that passes non-empty query strings to every registered QueryListener,
 * newest-registered first, on the caller's thread under the Observable list lock.
 */
package com.fenlano.bumblebee.common.observer;

import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class ClickTracker extends Observable<ClickTracker.QueryListener> {

    private static class Holder {
        private static ClickTracker instance;

        static {
            MethodBeat.i(3108);
            instance = new ClickTracker();
            MethodBeat.o(3108);
        }
    }

    private ClickTracker() {

    }

    public static final ClickTracker getInstance() {
        MethodBeat.i(3109);
        ClickTracker tracker = Holder.instance;
        MethodBeat.o(3109);
        return tracker;
    }


    public void dispatchQuery(String query) {
        MethodBeat.i(3110);
        // TextUtils.isEmpty is true for null and for a zero-length string, so neither reaches
        // listeners, but a string of spaces does.
        if (!TextUtils.isEmpty(query)) {
            try {
                // Other threads calling addObserver or removeObserver wait here until every
                // onQuery returns.
                synchronized (this.observers) {
                    for (int i = this.observers.size() - 1; i >= 0; i--) {
                        QueryListener observer = this.observers.get(i);
                        observer.onQuery(query);
                    }
                }
            } catch (Throwable t) {
                MethodBeat.o(3110);
                throw t;
            }
        }
        MethodBeat.o(3110);
    }



    public interface QueryListener {

        void onQuery(String query);

    }
}
