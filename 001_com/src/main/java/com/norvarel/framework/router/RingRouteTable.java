package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.fenlano.bumblebee.ring.ui.PhoneCallActivity;
import com.fenlano.bumblebee.ring.ui.RingContainerFragment;
import com.fenlano.bumblebee.ring.ui.RingHotFragment;
import com.fenlano.bumblebee.ring.ui.RingListActivity;
import com.fenlano.bumblebee.video.VideoContainerFragment;
import com.fenlano.bumblebee.video.detail.CommunityShortVideoDetailActivity;
import com.fenlano.bumblebee.video.user.VideoUserActivity;
import com.fenlano.bumblebee.video.user.VideoUserFragmentV2;

import java.util.Map;

public class RingRouteTable implements RouteTable {

    /**
     * Map.put replaces any class already stored under the same key, so on a shared route the table
     * that runs later takes effect.
     */
    @Override
    public void handle(Map<String, Class<?>> target) {
        target.put("qkan://app/fragment/ring_container", RingContainerFragment.class);
        target.put("ring/call_phone", PhoneCallActivity.class);
        target.put("/video/user_home", VideoUserActivity.class);
        target.put("qkan://app/community_short_video_detail", CommunityShortVideoDetailActivity.class);
        target.put("qkan://app/ring_list", RingListActivity.class);
        target.put("qkan://app/fragment/ring_list", RingHotFragment.class);
        target.put("qkan://app/fragment/video_container", VideoContainerFragment.class);
        target.put("qkan://app/fragment//video/user_home_fragment", VideoUserFragmentV2.class);
    }
}
