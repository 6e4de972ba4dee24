package com.norvarel.open.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;
import com.norvarel.open.qbase.MultiDexApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base application: one instance for the process, the stack of live activities
 * (getTaskTop is the last one that is not finishing) and the activities a page adds to be closed together.
 */
public abstract class BaseApplication extends MultiDexApplication {

    /** Build flavor; the release build is "online". */
    public static String sFlav = "online";

    private static BaseApplication instance;

    static {
        // Glide keeps its request under its own id (the id the app's R files hold), so views it loads
        // into may still carry a plain tag (the banner's pages do).
        ViewTarget.setTagId(com.norvarel.cydarex.ui.R.id.glide_tag_id);
    }

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Activities a page chose to add; each leaves on its destroy or on cleanTask.
     */
    private final List<Activity> task = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so code run from there can call getInstance; it is null before
        // this point.
        instance = this;
        // Only activities created after this registration are tracked.
        registerActivityLifecycleCallbacks(new ActivityStack());
        super.onCreate();
    }

    public Activity getTaskTop() {
        // The last one that is not finishing: a page that finished stays in the list until destroyed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // A page that finished stays in the list until it is destroyed, so it is skipped here.
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        // If every activity is finishing, the last one is returned anyway; null when none is
        // tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void addToTask(Activity activity) {
        // An activity is added at most once.
        if (!task.contains(activity)) {
            task.add(activity);
        }
    }

    /** Finishes every activity that is still open, which closes the app's task. */
    public void cleanTask() {
        // Walks a copy, so the list can change during the loop without breaking it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        task.clear();
    }

    protected abstract String getAppPackageName();

    protected abstract String getAppExtra();

    private class ActivityStack implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity is the top one.
            if (activities.remove(activity)) {
                // Moves the resumed activity to the end. One created before registration is not in
                // the list and is not added.
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Both lists drop it, so neither keeps a destroyed activity.
            activities.remove(activity);
            task.remove(activity);
        }
    }
}
