package com.norvarel.cydarex.pop;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows pop-ups one after another. A plain dialog is shown at once. A DialogConstraintImp is shown
 * only if canShowOn accepts the page; if another one is showing on the same activity, compareWith
 * decides whether it shows now, waits until that one closes, or is dropped. At most
 * getMaxShowCount() pop-ups of one class are open at once.
 */
public class PopManager {
    private static final PopManager INSTANCE = new PopManager();

    private final List<Dialog> showing = new ArrayList<>();
    private final List<Dialog> waiting = new ArrayList<>();
    private final Map<Class<?>, Integer> shownCounts = new HashMap<>();

    public static PopManager getInstance() {
        return INSTANCE;
    }

    public static void show(Activity activity, Dialog dialog) {
        INSTANCE.enqueue(activity, dialog);
    }

    /** Forgets every queued and showing pop-up. */
    public void reset() {
        showing.clear();
        waiting.clear();
        shownCounts.clear();
    }

    private void enqueue(Activity activity, Dialog dialog) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        if (dialog.getOwnerActivity() == null) {
            dialog.setOwnerActivity(activity);
        }
        if (!(dialog instanceof DialogConstraintImp)) {
            dialog.show();
            return;
        }
        DialogConstraintImp constraint = (DialogConstraintImp) dialog;
        if (!constraint.canShowOn(new QKPageConfig.PageInfo(activity))) {
            return;
        }
        for (Dialog current : new ArrayList<>(showing)) {
            if (current.getOwnerActivity() != activity || !(current instanceof DialogConstraintImp)) {
                continue;
            }
            DialogConstraintImp other = (DialogConstraintImp) current;
            int result = constraint.compareWith(other);
            if (other.getState() == DialogConstraintImp.STATE_CLOSE) {
                current.dismiss();
                if (showing.remove(current)) {
                    shownCounts.put(current.getClass(), shownCounts.get(current.getClass()) - 1);
                }
            }
            if (result == DialogConstraintImp.WAIT) {
                waiting.add(dialog);
                return;
            } else if (result == DialogConstraintImp.DROP) {
                return;
            }
        }
        Integer count = shownCounts.get(dialog.getClass());
        int shown = count == null ? 0 : count;
        if (shown >= constraint.getMaxShowCount()) {
            return;
        }
        shownCounts.put(dialog.getClass(), shown + 1);
        showing.add(dialog);
        dialog.show();
    }

    /** Called by a pop-up when it closes: shows its follow-up, then what waited on that activity. */
    public void onDismissed(Dialog dialog) {
        if (showing.remove(dialog)) {
            shownCounts.put(dialog.getClass(), shownCounts.get(dialog.getClass()) - 1);
        }
        Activity activity = dialog.getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog instanceof DialogConstraintImp) {
            DialogConstraintImp next = ((DialogConstraintImp) dialog).createDialog(activity);
            if (next instanceof Dialog) {
                enqueue(activity, (Dialog) next);
            }
        }
        Iterator<Dialog> it = waiting.iterator();
        while (it.hasNext()) {
            Dialog next = it.next();
            if (next.getOwnerActivity() == activity) {
                it.remove();
                enqueue(activity, next);
                if (showing.contains(next) || waiting.contains(next)) {
                    return;
                }
            }
        }
    }
}
