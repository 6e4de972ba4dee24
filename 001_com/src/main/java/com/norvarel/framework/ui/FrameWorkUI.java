/*
 * Keeps one lazily built FrameWorkUI in a holder class, created when getInstance first loads it,
 * and exposes its UiDelegate.
 */
package com.norvarel.framework.ui;

public class FrameWorkUI {

    private FrameWorkUI(){}

    public static FrameWorkUI getInstance(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static FrameWorkUI instance = new FrameWorkUI();
    }

    private UiDelegate delegate;

    public UiDelegate getDelegate() {
        return delegate;
    }

}
