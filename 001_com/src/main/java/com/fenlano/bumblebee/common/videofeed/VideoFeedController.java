/*
 * Creates the feed container fragment through the router and relays video-tab play and pause
 * events to the feed as TimerRewardEvent posts on the default EventBus. getVideoFeedFragment must
 * return a fragment before onVideoFeedEvent acts, because it stores that fragment and registers
 * this controller as a subscriber. unregister2 removes the subscription. A resume is posted only
 * while the fragment is visible and the bottom bar has a "video" tab, and a pause needs only a
 * stored fragment.
 */
package com.fenlano.bumblebee.common.videofeed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norvarel.feed.video.detail.FeedContainerFragment;
import com.norvarel.feed.video.utils.TimerRewardEvent;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.bottomtab.BottomTabHost;
import com.fenlano.bumblebee.common.videofeed.model.VideoFeedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFeedController {

    public static final String TAG;

    /**
     * Set by the latest getVideoFeedFragment call and null if that call failed. Every event method
     * checks it before posting.
     */
    private FeedContainerFragment feedFragment;

    static {
        MethodBeat.i(3381);
        TAG = VideoFeedController.class.getSimpleName();
        MethodBeat.o(3381);
    }

    public Fragment getVideoFeedFragment(Context context, Bundle bundle) {
        MethodBeat.i(3376);

        FeedContainerFragment videoFragment = null;

        // Any Throwable from routing is logged and turns into a null return, so callers must
        // handle a null fragment.
        try {
            IRouter router = Router.build("qkan://app/fragment/feed/pager_view_container");
            if (bundle != null) {
                router.with(bundle);
            }
            Object obj = router.getFragment(context);
            if (obj instanceof FeedContainerFragment) {
                videoFragment = (FeedContainerFragment) obj;
            }
        } catch (Throwable ex) {
            Log.d(TAG, "getVideoFeedFragment: fail");
        }

        //注册
        if(null != videoFragment && !EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check lets this method run again without EventBus rejecting a
            // second registration of the same subscriber.
            EventBus.getDefault().register(this);
        }

        // Assigned even when null, so a failed call drops a previously stored fragment while any
        // earlier EventBus registration stays in place.
        feedFragment = videoFragment;
        MethodBeat.o(3376);
        return videoFragment;
    }

    /**
     * 取消注册
     */
    public void unregister2() {
        MethodBeat.i(3377);
        // Without a prior registration this is a no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(3377);
    }

    /**
     * 处理video tab的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedEvent(VideoFeedEvent event) {
        MethodBeat.i(3378);
        // Delivered on the main thread. A null event, a null status or no stored fragment is
        // ignored, and statuses other than PLAY and PAUSE fall through the switch.
        if(null != event && null != event.status && null != feedFragment) {
            switch (event.status) {
                case PLAY:
                    postResumeEvent();
                    break;
                case PAUSE:
                    postPauseEvent();
                    break;
            }
        }
        MethodBeat.o(3378);
    }

    public void postPauseEvent() {
        MethodBeat.i(3379);
        if (feedFragment != null) {
            EventBus.getDefault().post(new TimerRewardEvent(false));
        }
        MethodBeat.o(3379);
    }

    public void postResumeEvent() {
        MethodBeat.i(3380);
        if (feedFragment != null && feedFragment.isFragmentVisible() &&
                ServiceLocator.get(BottomTabHost.class).hasTab("video")) {
            EventBus.getDefault().post(new TimerRewardEvent(true));
        }
        MethodBeat.o(3380);
    }

}
