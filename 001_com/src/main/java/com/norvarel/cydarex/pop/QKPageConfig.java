package com.norvarel.cydarex.pop;

import android.app.Activity;

/**
 * Describes the page a pop-up is about to be shown on.
 */
public class QKPageConfig {
    /** Implemented by pages that name themselves for the pop-up rules. */
    public interface TargetViewKey {
        String getTargetViewKey();
    }

    public static class PageInfo {
        public final Activity activity;
        public final String targetViewKey;

        public PageInfo(Activity activity) {
            this.activity = activity;
            // Null when the activity doesn't implement TargetViewKey; the key is read once, at
            // construction.
            this.targetViewKey = activity instanceof TargetViewKey ? ((TargetViewKey) activity).getTargetViewKey() : null;
        }
    }
}
