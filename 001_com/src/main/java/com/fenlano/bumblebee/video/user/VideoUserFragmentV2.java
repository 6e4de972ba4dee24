/*
 * Hosts the user home page. It reads the member id, reports a page visit, passes its own arguments
 * to the child CommunityUserVideosFragment found by id, and then asks that child to load.
 * initViews must run before onViewCreated, because loadVideos uses the child that initViews finds.
 * Time on screen is measured from the moment the page becomes visible to the next onInvisible. A
 * LoginEvent of type 1 asks the child to load again.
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
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("qkan://app/fragment//video/user_home_fragment")
public class VideoUserFragmentV2 extends SupportVisibleListenFragment implements View.OnClickListener {

    public static final String TAG = VideoUserFragmentV2.class.getSimpleName();
    private Context context;
    private String memberId;
    private CommunityUserVideosFragment videosFragment;

    private boolean initialized = true;

    @Override
    public void onAttach(Context context) {
        MethodBeat.i(1371);
        super.onAttach(context);
        this.context = getContext();
        MethodBeat.o(1371);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(1372);
        super.onCreate(savedInstanceState);
        // Registered here and again in onViewCreated, and the isRegistered check stops a second
        // registration.
        registerEventBus();
        readArguments();
        MethodBeat.o(1372);
    }

    private void readArguments() {
        MethodBeat.i(1373);
        Bundle args = getArguments();
        if (args != null) {
            memberId = args.getString("member_id", "");
            // The visit is reported from onCreate, with the member id as the subject.
            EventTracker.reportShowWithExtras("personal_page", "visit_personal_page",
                    StringJsonBuilder.create().put("subject_id", memberId).getParams());
        }
        MethodBeat.o(1373);
    }

    @Override
    public void onVisibleStateChanged(boolean isVisibleToUser, boolean isByUser) {
        MethodBeat.i(1374);
        super.onVisibleStateChanged(isVisibleToUser, isByUser);
        if (isVisibleToUser) {
            // Stores the start time from the elapsed-realtime clock, which the next onInvisible
            // reports from.
            visibleSince = SystemClock.elapsedRealtime();
        }
        MethodBeat.o(1374);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(1375);
        super.onInvisible();
        reportUseTime();
        MethodBeat.o(1375);
    }

    private long visibleSince;

    private void reportUseTime() {
        MethodBeat.i(1376);
        // Reports only when a start time is set and then clears it, so two onInvisible calls in a
        // row report one duration.
        if (visibleSince > 0) {
            EventTracker.reportDuration("personal_page", "page_use_time", visibleSince);
            visibleSince = 0;
        }
        MethodBeat.o(1376);
    }

    @Override
    protected int initialize() {
        return R.layout.video_fragment_user_home_v2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(1377);
        super.onViewCreated(view, savedInstanceState);
        // Registers again because onDestroyView unregisters, so a recreated view receives login
        // events once more.
        registerEventBus();
        loadVideos();
        MethodBeat.o(1377);
    }

    private void loadVideos() {
        MethodBeat.i(1378);
        // Passes false, so the child makes a request only when it has no rows yet and otherwise
        // does nothing.
        videosFragment.loadData(false);
        MethodBeat.o(1378);
    }

    @Override
    public void onDestroyView() {
        MethodBeat.i(1379);
        // Login events stop while there is no view. onDestroy checks again and unregisters only if
        // something registered in between.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        MethodBeat.o(1379);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(1380);
        findVideosFragment();
        attachArguments();
        MethodBeat.o(1380);
    }

    private void findVideosFragment() {
        MethodBeat.i(1381);
        // Looks up the child by its id in the child fragment manager.
        videosFragment = ((CommunityUserVideosFragment) getChildFragmentManager()
                .findFragmentById(R.id.frag_user_videos));
        MethodBeat.o(1381);
    }

    private void attachArguments() {
        MethodBeat.i(1382);
        // Because the child overrides setArguments, this also sets the child's memberId and source
        // right away.
        videosFragment.setArguments(getArguments());
        MethodBeat.o(1382);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(1383);
        super.onDestroy();
        unregisterEventBus();
        MethodBeat.o(1383);
    }

    @Override
    public void onClick(View v) {

    }

    private void registerEventBus() {
        MethodBeat.i(1384);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(1384);
    }

    private void unregisterEventBus() {
        MethodBeat.i(1385);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(1385);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        MethodBeat.i(1386);
        // Only type 1 triggers a load. Because loadVideos passes false, a child that already shows
        // rows is not refreshed.
        if (event.type == 1) {
            loadVideos();
        }
        MethodBeat.o(1386);
    }

}
