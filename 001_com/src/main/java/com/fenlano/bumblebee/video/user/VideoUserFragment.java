/*
 * Wraps a member's video list, held as a child fragment, and reports visits and time spent on the
 * page. On creation it registers on the default EventBus and reports a visit with the member_id
 * argument. initViews then finds the VideoUserVideosFragment declared in the layout and hands it
 * the same arguments, and onViewCreated starts its first load. A login event of type 1 starts that
 * load again, and dwell time runs from the latest visibility change to onInvisible.
 */
package com.fenlano.bumblebee.video.user;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.open.qbase.user.LoginEvent;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("qkan://app/fragment//video/user_home_fragment")
public class VideoUserFragment extends SupportVisibleListenFragment implements View.OnClickListener {
    public static final String TAG;

    /**
     * The child declared in the layout as R.id.frag_user_videos. It stays null until
     * findChildFragment runs, and passArguments and loadVideoList both dereference it.
     */
    private VideoUserVideosFragment videosFragment;

    /**
     * Taken from the member_id argument, empty if that key is absent; it is read only as the
     * subject_id of the visit report.
     */
    private String memberId;
    /**
     * elapsedRealtime at the latest visibility change; zero means there is no pending duration to
     * report.
     */
    private long visibleStartTime;

    static {
        MethodBeat.i(2187);
        TAG = VideoUserFragment.class.getSimpleName();
        MethodBeat.o(2187);
    }

    @Override public void onAttach(Context context) {
        MethodBeat.i(2171);
        super.onAttach(context);
        MethodBeat.o(2171);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(2172);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in both onDestroyView and onDestroy; the isRegistered
        // checks turn the second unregister into a no-op.
        registerEventBus();
        reportVisit();
        MethodBeat.o(2172);
    }

    /**
     * With null arguments nothing is reported and memberId stays null; with arguments but no
     * member_id the report carries an empty subject_id.
     */
    private void reportVisit() {
        MethodBeat.i(2173);
        Bundle arguments = getArguments();
        if (arguments != null) {
            memberId = arguments.getString("member_id", "");
            EventTracker.reportShowWithExtras("personal_zone", "visit_personal_page"
                    , StringJsonBuilder.create().put("subject_id", memberId).getParams());
        }
        MethodBeat.o(2173);
    }

    //记录页面停留时间
    @Override public void onVisibleStateChanged(boolean visible, boolean isFirstVisible) {
        MethodBeat.i(2174);
        super.onVisibleStateChanged(visible, isFirstVisible);
        // Reset on every change, whether visible is true or false, so the reported span starts at
        // the most recent change.
        visibleStartTime = SystemClock.elapsedRealtime();
        MethodBeat.o(2174);
    }

    @Override public void onInvisible() {
        MethodBeat.i(2175);
        super.onInvisible();
        reportPageUseTime();
        MethodBeat.o(2175);
    }

    /**
     * Hands reportDuration the start time itself, not an elapsed value. Zeroing it afterwards
     * stops a second onInvisible, with no visibility change in between, from reporting again.
     */
    private void reportPageUseTime() {
        MethodBeat.i(2176);
        if (visibleStartTime > 0) {
            EventTracker.reportDuration("personal_zone", "page_use_time", visibleStartTime);
            // 重置visibleStartTime为0
            visibleStartTime = 0;
        }
        MethodBeat.o(2176);
    }

    @Override protected int initialize() {
        return R.layout.video_fragment_user_home_v2;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(2177);
        super.onViewCreated(view, savedInstanceState);
        loadVideoList();
        MethodBeat.o(2177);
    }

    /**
     * Passing false makes the child refresh its publish button and request data only when it holds
     * no items; it does not force a pull-to-refresh.
     */
    private void loadVideoList() {
        MethodBeat.i(2178);
        videosFragment.onVisibilityChanged(false);
        MethodBeat.o(2178);
    }

    /**
     * Unregisters before the view goes, so events posted after this point are no longer delivered
     * here.
     */
    @Override public void onDestroyView() {
        MethodBeat.i(2179);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        MethodBeat.o(2179);
    }

    /**
     * findChildFragment must run before passArguments, which dereferences the child it finds.
     */
    @Override protected void initViews() {
        MethodBeat.i(2180);
        findChildFragment();
        passArguments();
        MethodBeat.o(2180);
    }

    private void findChildFragment() {
        MethodBeat.i(2181);
        videosFragment = (VideoUserVideosFragment) getChildFragmentManager().findFragmentById(R.id.frag_user_videos);
        MethodBeat.o(2181);
    }

    private void passArguments() {
        MethodBeat.i(2182);
        // Shares this fragment's Bundle with the child, whose setArguments override parses
        // member_id and arg_source immediately.
        videosFragment.setArguments(getArguments());
        MethodBeat.o(2182);
    }

    @Override public void onDestroy() {
        MethodBeat.i(2183);
        super.onDestroy();
        unregisterEventBus();
        MethodBeat.o(2183);
    }

    @Override public void onClick(View v) {
    }

    private void registerEventBus() {
        MethodBeat.i(2184);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(2184);
    }

    private void unregisterEventBus() {
        MethodBeat.i(2185);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(2185);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        MethodBeat.i(2186);
        // Only login events of type 1 reload the list; other types are ignored.
        if (loginEvent.type == 1) {
            loadVideoList();
        }
        MethodBeat.o(2186);
    }
}
