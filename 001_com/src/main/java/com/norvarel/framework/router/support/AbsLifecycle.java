package com.norvarel.framework.router.support;

/**
 * A module's start hook, run by its Extends class when the router is first used.
 */
public abstract class AbsLifecycle {
    /**
     * Holds the module's start-up work; it runs on the router's first use.
     */
    public abstract void init();
}
