package com.valrotor.live.sdk.pages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
    private final List<Integer> containerIds = new ArrayList<>();
    private Context context;

    public FragmentDynamicHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void beforeOnSaveInstanceState(Class<? extends Fragment> type) {
        removed.clear();
        containerIds.clear();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (type.isInstance(fragment)) {
                removed.add(fragment);
                containerIds.add(fragment.getId());
                context = fragment.getContext();
            }
        }
        if (!removed.isEmpty()) {
            android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
            for (Fragment fragment : removed) {
                t.remove(fragment);
            }
            t.commitNowAllowingStateLoss();
        }
    }

    public void afterOnSaveInstanceState() {
        if (removed.isEmpty()) {
            return;
        }
        // A fragment's children are saved after its onSaveInstanceState returns, so they are put
        // back once the save is done, unless the owner has been destroyed by then. A removed host
        // fragment has let its plugin page go, so a new one of the same class and arguments takes
        // its place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fragmentManager.isDestroyed()) {
                    android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
                    for (int i = 0; i < removed.size(); i++) {
                        Fragment old = removed.get(i);
                        Fragment fresh = Fragment.instantiate(context, old.getClass().getName(), old.getArguments());
                        fresh.setUserVisibleHint(old.getUserVisibleHint());
                        t.add(containerIds.get(i), fresh);
                    }
                    t.commitNowAllowingStateLoss();
                }
                removed.clear();
                containerIds.clear();
            }
        });
    }
}
