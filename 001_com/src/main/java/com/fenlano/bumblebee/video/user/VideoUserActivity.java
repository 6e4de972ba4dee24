/*
 * Hosts a user's home page. This routed activity checks its launch extras for a member_id, tints
 * the status bar, and places a VideoUserFragment into R.id.container with the same extras as its
 * arguments. On each resume it stores two timestamps in public fields: one from the device's
 * elapsed-time clock and one from LocaleTimeTask. The other lifecycle overrides only call the base
 * class inside MethodBeat.i and MethodBeat.o calls that share one number per method.
 */
package com.fenlano.bumblebee.video.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.norvarel.cydarex.localetime.LocaleTimeTask;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.video.R;

@Route("/video/user_home")
public class VideoUserActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private VideoUserFragment fragment;
    /**
     * Set in onResume from SystemClock.elapsedRealtime, which counts from boot, including deep
     * sleep, and does not move when the wall clock is changed.
     */
    public long cpuResumeTime;
    /**
     * Set in onResume from LocaleTimeTask's current time, right after cpuResumeTime, so both
     * values describe the same resume.
     */
    public long serverResumeTime;

    @Override protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(2164);
        super.onCreate(savedInstanceState);
        MethodBeat.o(2164);
    }

    @Override protected void onNewIntent(Intent intent) {
        MethodBeat.i(2165);
        super.onNewIntent(intent);
        MethodBeat.o(2165);
    }

    @Override protected void onResume() {
        MethodBeat.i(2166);
        super.onResume();
        cpuResumeTime = SystemClock.elapsedRealtime();
        serverResumeTime = LocaleTimeTask.getInstance().getCurrentTime();
        MethodBeat.o(2166);
    }

    @Override protected void onPause() {
        MethodBeat.i(2167);
        super.onPause();
        MethodBeat.o(2167);
    }

    /**
     * Without extras or with an empty member_id the activity is asked to finish. finish() does not
     * end this method, so the status bar and fragment setup below still run in that case.
     */
    @Override public void doAfterInit() {
        MethodBeat.i(2168);
        super.doAfterInit();
        Bundle arguments = getIntent().getExtras();
        if (arguments == null || TextUtils.isEmpty(arguments.getString("member_id"))) {
            finish();
        }
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#FFF6F6"));
        initFragment();
        MethodBeat.o(2168);
    }

    /**
     * Reuses a fragment already held in R.id.container, for example after recreation, and
     * otherwise creates one. An added fragment is removed and added again under the tag "mine" in
     * one transaction, so it carries the current extras.
     */
    private void initFragment() {
        MethodBeat.i(2169);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragment = (VideoUserFragment) fragmentManager.findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new VideoUserFragment();
        }
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            ft.remove(fragment);
        }
        ft.add(R.id.container, fragment, "mine");
        // commit() is asynchronous: the fragment is attached when the manager next runs its
        // pending transactions, not before this method returns.
        ft.commit();
        MethodBeat.o(2169);
    }

    @Override public int getLayoutView() {
        return R.layout.video_activity_user_home;
    }

    @Override protected void onDestroy() {
        MethodBeat.i(2170);
        super.onDestroy();
        MethodBeat.o(2170);
    }
}
