// Stand-in for the ad SDK's own incite-video EventBus (the SDK can't be had).
package com.elvenor.advlib.__remote__.ui.incite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public interface Subscriber {
        void onEvent(EventMsg msg);
    }

    private static final EventBus INSTANCE = new EventBus();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus get() {
        return INSTANCE;
    }

    public void register(Subscriber s) {
        subscribers.add(s);
    }

    public void unregister(Subscriber s) {
        subscribers.remove(s);
    }

    public void postEvent(EventMsg msg) {
        for (Subscriber s : subscribers) s.onEvent(msg);
    }
}
