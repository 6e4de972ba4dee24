/*
 * Keeps a list of activities behind a shared instance and finishes those taken out of it, either
 * one given instance or every instance of one exact class.
 */
package com.fenlano.bumblebee.common.util;

import android.app.Activity;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ActivityStack {
    private List<Activity> activities;

    private static final ActivityStack INSTANCE = new ActivityStack();

    public ActivityStack() {
        MethodBeat.i(3115);
        activities = new ArrayList<>();
        MethodBeat.o(3115);
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * finish() runs even when the activity was not in the list, and a null argument does nothing.
     */
    public void removeActivity(Activity activity) {
        MethodBeat.i(3116);
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
        MethodBeat.o(3116);
    }

    /**
     * Matching uses the exact runtime class, so subclasses stay in the list; removal goes through
     * the iterator, so the list can shrink during the loop without a
     * ConcurrentModificationException.
     */
    public void removeActivities(Class activity) {
        MethodBeat.i(3117);
        ListIterator<Activity> iterator = activities.listIterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next.getClass().equals(activity)) {
                iterator.remove();
                next.finish();
            }
        }
        MethodBeat.o(3117);
    }
}
