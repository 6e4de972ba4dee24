/*
 * Process-wide registry of ring-call listeners, built on the shared Observable base, that
 * broadcasts end or answer requests to every registered listener. The holder class creates the
 * single instance the first time getInstance is called.
 */
package com.fenlano.bumblebee.ring.listener;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.observer.Observable;

public class RingCallManager extends Observable<RingCallManager.RingCallListener> {
    private RingCallManager() {
    }

    public static final RingCallManager getInstance() {
        MethodBeat.i(1051);
        RingCallManager manager = SingletonHolder.instance;
        MethodBeat.o(1051);
        return manager;
    }

    public void endAllRingCalls() {
        MethodBeat.i(1052);
        // The finally block closes the trace even when a listener throws; that exception still
        // reaches the caller and stops the broadcast.
        try {
            synchronized (observers) {
                // Walking from the last index down keeps the remaining indices valid if a listener
                // removes itself during its callback; an empty list does nothing.
                for (int i = observers.size() - 1; i >= 0; --i) {
                    observers.get(i).endRingCall();
                }
            }
        } finally {
            MethodBeat.o(1052);
        }
    }

    public void answerAllRingCalls() {
        MethodBeat.i(1053);
        try {
            synchronized (observers) {
                for (int i = observers.size() - 1; i >= 0; --i) {
                    observers.get(i).answerRingCall();
                }
            }
        } finally {
            MethodBeat.o(1053);
        }
    }

    public interface RingCallListener {
        void endRingCall();

        void answerRingCall();
    }

    private static class SingletonHolder {
        private static RingCallManager instance;

        static {
            MethodBeat.i(1050);
            instance = new RingCallManager();
            MethodBeat.o(1050);
        }
    }
}
