/*
 * Shows a DialogFragment on an activity, first removing it if it is already added so the same
 * instance can be shown again.
 */
package com.norvarel.feed.video.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class DialogUtil {
    public static void showDialogFragment(AppCompatActivity activity, DialogFragment fragment, String tag) {
        MethodBeat.i(4705);
        try {
            if (fragment.isAdded()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                // commitAllowingStateLoss lets the removal run even after the activity's state is
                // saved. Any exception, including one from show, is caught and only printed.
                transaction.commitAllowingStateLoss();
            }
            fragment.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(4705);
    }
}
