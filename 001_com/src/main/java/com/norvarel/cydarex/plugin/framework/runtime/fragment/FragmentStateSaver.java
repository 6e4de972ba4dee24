/*
 * Keeps plugin fragments out of a child FragmentManager's saved state by editing the manager's
 * private mActive, mAdded and mBackStack fields through reflection. removePluginFragments keeps
 * the original collections and installs filtered copies. restoreFragmentState later puts the
 * originals back on the main thread, so the two must be called as a pair, in that order, around a
 * state save. getThemeResource is a separate reflective reader of an activity's theme resource.
 */
package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.norvarel.cydarex.plugin.utils.Reflector;

import java.util.ArrayList;

class FragmentStateSaver {

    /**
     * Original collections captured by removePluginFragments and reinstalled unchanged by
     * restoreFragmentState.
     */
    private SparseArray<Fragment> activeFragments;
    private ArrayList<Fragment> addedFragments;
    private ArrayList<Object> backStackEntries;//ArrayList<FragmentManagerImpl.BackStackRecord>
    private FragmentManager fragmentManager;
    /**
     * Bound to the main looper so the restore runs on the UI thread after the current save call
     * chain has finished.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    FragmentStateSaver(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    void removePluginFragments() {
        //get fragments before system auto save
        activeFragments = Reflector.QuietReflector.with(fragmentManager).field("mActive").get();
        addedFragments = Reflector.QuietReflector.with(fragmentManager).field("mAdded").get();
        backStackEntries = Reflector.QuietReflector.with(fragmentManager).field("mBackStack").get();

        if (activeFragments != null) {
            int size = activeFragments.size();
            // Keys are copied with their fragments so kept entries retain their original ids; for
            // example, active {0: host A, 3: plugin B} becomes {0: host A}.
            SparseArray<Fragment> temp = new SparseArray<>();
            for (int i = 0; i < size; i++) {
                Fragment fragment = activeFragments.valueAt(i);
                //remove plugin fragments
                if (!(fragment instanceof PluginV4Fragment)) {
                    temp.put(activeFragments.keyAt(i), fragment);
                }
            }
            Reflector.QuietReflector.with(fragmentManager).field("mActive").set(temp);
        }

        ArrayList<Fragment> temp1 = new ArrayList<>();
        for (Fragment fragment : addedFragments) {
            if (!(fragment instanceof PluginV4Fragment)) {
                temp1.add(fragment);
            }
        }
        Reflector.QuietReflector.with(fragmentManager).field("mAdded").set(temp1);

        // A back stack entry is dropped whole if any of its operations targets a plugin fragment;
        // an entry whose ops add host A and plugin B is removed, not trimmed.
        if (backStackEntries != null) {
            ArrayList<Object> temp2 = new ArrayList<>();
            for (Object item : backStackEntries) {
                ArrayList<Object> ops = Reflector.QuietReflector.with(item).field("mOps").get();
                boolean ishave = false;
                for (Object op : ops) {
                    Fragment fragment = Reflector.QuietReflector.with(op).field("fragment").get();
                    if (fragment instanceof PluginV4Fragment) {
                        ishave = true;
                    }
                }
                if (!ishave) {
                    temp2.add(item);
                }
            }
            Reflector.QuietReflector.with(fragmentManager).field("mBackStack").set(temp2);
        }
    }

    void restoreFragmentState() {
        // Posting rather than restoring inline lets the state save that follows
        // onSaveInstanceState still see the filtered lists; the originals come back on a later
        // main loop turn.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //restore all fragments
                Reflector.QuietReflector.with(fragmentManager).field("mActive").set(activeFragments);
                Reflector.QuietReflector.with(fragmentManager).field("mAdded").set(addedFragments);
                Reflector.QuietReflector.with(fragmentManager).field("mBackStack").set(backStackEntries);
            }
        });
    }

    /**
     * Reads the activity's private mThemeResource field; any reflection failure is printed and 0
     * is returned.
     */
    static int getThemeResource(Activity activity) {
        int res = 0;
        try {
            res = Reflector.with(activity).field("mThemeResource").get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }
}
