package com.norvarel.cydarex.pop;

import android.app.Activity;
import android.content.Context;

/**
 * The rules PopManager asks a pop-up about: where it may show, its rank, and how it gets on with
 * a pop-up already showing. compareWith returns SHOW_NOW, WAIT (queued until the other closes) or
 * DROP, and may set the other's state (STATE_CLOSE closes it).
 */
public interface DialogConstraintImp {
    int WAIT = 1;
    int SHOW_NOW = 2;
    int DROP = 3;
    /**
     * Shares the value 3 with DROP; it is read through getState, never as a compareWith result.
     */
    int STATE_CLOSE = 3;

    /** A pop-up to show after this one closes, or null. */
    DialogConstraintImp createDialog(Context context);

    boolean canShowOn(QKPageConfig.PageInfo page);

    int getPriority();

    int getLevel();

    /** How many pop-ups of this class PopManager keeps open at once. */
    int getMaxShowCount();

    /**
     * PopManager calls this once for each pop-up already showing on the same activity, in showing
     * order.
     */
    int compareWith(DialogConstraintImp other);

    void setState(int state);

    int getState();

    interface OnCloseListener {
        void onClose(Activity from, DialogConstraintImp d);
    }
}
