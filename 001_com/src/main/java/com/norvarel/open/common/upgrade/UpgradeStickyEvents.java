package com.norvarel.open.common.upgrade;

import org.greenrobot.eventbus.EventBus;

/**
 * Sticky EventBus event telling whether a silent (background) update is pending.
 */
public class UpgradeStickyEvents {
    public final boolean silent;

    public UpgradeStickyEvents(boolean silent) {
        this.silent = silent;
    }

    /**
     * Sticky: a later subscriber still gets the last state. Each post replaces the previous one.
     */
    public static void postState(boolean silent) {
        EventBus.getDefault().postSticky(new UpgradeStickyEvents(silent));
    }
}
