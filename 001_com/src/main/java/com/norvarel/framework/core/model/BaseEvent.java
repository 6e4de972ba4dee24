package com.norvarel.framework.core.model;

/**
 * EventBus message carrying a type code.
 */
public class BaseEvent {
    public int type;

    public BaseEvent() {
    }

    public BaseEvent(int type) {
        this.type = type;
    }

    /**
     * 0 is the value the no-argument constructor leaves.
     */
    public boolean isValid() {
        return type != 0;
    }
}
