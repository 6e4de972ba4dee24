package com.norvarel.framework.core.callback;

/**
 * Receives one result.
 */
public interface ActionCallback<T> {
    /**
     * Whether t may be null is up to the caller.
     */
    void action(T t);
}
