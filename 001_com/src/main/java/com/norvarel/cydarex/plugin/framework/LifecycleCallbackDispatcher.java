/*
 * Forwards every activity lifecycle event to a process-wide list of callbacks held in a static
 * field. Each of the seven callback methods first takes a snapshot of registeredCallbacks under
 * that list's lock. It then calls the matching method on each entry in list order, outside the
 * lock. Nothing in this class adds to the list; the list is static and package-visible so that
 * other code can fill it.
 */
package com.norvarel.cydarex.plugin.framework;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import com.norvarel.cydarex.plugin.utils.Reflector;

import java.util.ArrayList;

public class LifecycleCallbackDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the current application's own lifecycle callback list, read reflectively from its
     * mActivityLifecycleCallbacks field when the dispatcher is constructed.
     */
    final ArrayList<Application.ActivityLifecycleCallbacks> systemCallbacks;
    /**
     * The list is static, so every dispatcher instance shares it. Code that changes it should
     * synchronize on the list itself, because that is the lock getCallbackSnapshot takes.
     */
    static final ArrayList<Application.ActivityLifecycleCallbacks> registeredCallbacks = new ArrayList<>();

    @SuppressWarnings("unchecked")
    LifecycleCallbackDispatcher() {
        systemCallbacks = (ArrayList<Application.ActivityLifecycleCallbacks>) Reflector.QuietReflector.on(ActivityThread.currentApplication()).field("mActivityLifecycleCallbacks").get();
    }

    @SuppressWarnings("unchecked")
    Object[] getCallbackSnapshot() {
        if (systemCallbacks == null) {

        }

        // Returns null rather than an empty array when nothing is registered, so each dispatch
        // method checks for null before looping.
        Object[] array = null;
        if (registeredCallbacks !=null ) {
            // Copying under the lock gives the dispatch loop a fixed array. A callback that adds
            // or removes another callback during dispatch therefore changes only later events, not
            // the current loop.
            synchronized (registeredCallbacks) {
                if (registeredCallbacks.size() > 0)
                    array = registeredCallbacks.toArray();
            }
        }
        return array;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // For example, with callbacks A then B registered, onActivityCreated calls A and then B
        // with the same activity and bundle; the other six methods follow the same pattern.
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            // There is no try/catch, so an exception thrown by one callback stops the loop and the
            // remaining callbacks are skipped for that event.
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] callbacks = getCallbackSnapshot();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((Application.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivityDestroyed(activity);
            }
        }
    }
}
