package com.valrotor.live.sdk.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps fragments of a given class (the plugin's host fragments) out of the saved state: they are
 * removed just before state is saved and put back right after, as the plugin's classes can't be
 * restored by the system.
 */
public class FragmentDynamicHelper {
    private final FragmentManager fragmentManager;
    private final List<Fragment> removed = new ArrayList<>();

    public FragmentDynamicHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Must be paired with afterOnSaveInstanceState. The list is cleared here, so a second call
     * before the pair forgets the first batch.
     */
    public void beforeOnSaveInstanceState(Class<? extends Fragment> type) {
        removed.clear();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (type.isInstance(fragment)) {
                removed.add(fragment);
            }
        }
        if (!removed.isEmpty()) {
            android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
            for (Fragment fragment : removed) {
                t.detach(fragment);
            }
            // Commits now, allowing state loss, because this runs while state is being saved and
            // the detach has to land before that.
            t.commitNowAllowingStateLoss();
        }
    }

    public void afterOnSaveInstanceState() {
        if (removed.isEmpty()) {
            return;
        }
        android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
        for (Fragment fragment : removed) {
            // Re-attaches in the order they were found, then forgets them. With nothing removed,
            // this method returns early.
            t.attach(fragment);
        }
        t.commitNowAllowingStateLoss();
        removed.clear();
    }
}
