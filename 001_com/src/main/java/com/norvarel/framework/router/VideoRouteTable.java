package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.fenlano.bumblebee.ring.ui.RingContainerFragment;
import com.fenlano.bumblebee.ring.ui.RingHotFragment;
import com.fenlano.bumblebee.ring.ui.RingListActivity;
import com.fenlano.bumblebee.video.VideoContainerFragment;
import com.fenlano.bumblebee.video.detail.CommunityShortVideoDetailActivity;
import com.fenlano.bumblebee.video.redpakcetrain.RedPacketRainActivity;
import com.fenlano.bumblebee.video.user.VideoUserActivity;
import com.fenlano.bumblebee.video.user.VideoUserFragment;

import java.util.Map;

public class VideoRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routerTable) {

        // 短视频主页 Fragment
        routerTable.put("qkan://app/fragment/video_container", VideoContainerFragment.class);
        // 红包雨 Activity
        routerTable.put("/video/red_packet_rain", RedPacketRainActivity.class);
        // 铃声 Fragment
        routerTable.put("qkan://app/fragment/ring_container", RingContainerFragment.class);
        // 我的主页详情 Fragment
        routerTable.put("qkan://app/fragment//video/user_home_fragment", VideoUserFragment.class);
        // 铃声热点推荐 Fragment
        routerTable.put("qkan://app/fragment/ring_list", RingHotFragment.class);
        // 短视频音乐列表 activity
        routerTable.put("/ring_list", RingListActivity.class);
        // 短视频社区主页跳转详情 activity
        routerTable.put("/community_short_video_detail", CommunityShortVideoDetailActivity.class);
        // 社区我的主页 Activity
        routerTable.put("/video/user_home", VideoUserActivity.class);
    }
}
